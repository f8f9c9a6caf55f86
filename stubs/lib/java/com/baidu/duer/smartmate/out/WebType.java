// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.out;

/** Pages DuerSDK.getDuerWebViewFragment can show. */
public enum WebType {
    SKILLSTORE
}
