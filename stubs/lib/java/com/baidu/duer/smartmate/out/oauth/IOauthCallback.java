// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.out.oauth;

public interface IOauthCallback {
    /** The URL the authorization page ended on. */
    void onFinished(String result);

    void onError(int errorCode, String errorMessage);
}
