// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.protocol.dlp.bean.autentication;

/** A speaker's reply to a device-code pairing request. */
public class DeviceCodePairReturnPayload {
    private final String userCode;

    public DeviceCodePairReturnPayload(String userCode) {
        this.userCode = userCode;
    }

    /** The code the user confirms on the Baidu device page. */
    public String getUserCode() {
        return userCode;
    }
}
