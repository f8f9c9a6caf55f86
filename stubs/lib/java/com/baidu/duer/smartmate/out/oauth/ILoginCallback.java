// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.out.oauth;

public interface ILoginCallback {
    void onCancel();

    void onError(int code, String message);

    void onCompleted();
}
