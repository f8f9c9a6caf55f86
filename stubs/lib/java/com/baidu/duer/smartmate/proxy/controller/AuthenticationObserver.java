// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.autentication.DeviceCodePairReturnPayload;
import com.baidu.duer.smartmate.proxy.bean.AuthenticationMessage;

public interface AuthenticationObserver {
    /** An authentication event of the speaker, such as "PassportPairReturn". */
    void onDataChanaged(String event, AuthenticationMessage message);

    void onDeviceCodePairReturn(DeviceCodePairReturnPayload payload);
}
