// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.libcore.api;

/** Told when the Baidu session (BDUSS) has expired. */
public interface IBdussExpiredCallback {
    void bdussHasExpired(int code, String message);
}
