// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.proxy.bean;

/** A speaker's authentication reply; status 0 is success. */
public class AuthenticationMessage {
    private final int status;

    public AuthenticationMessage(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
