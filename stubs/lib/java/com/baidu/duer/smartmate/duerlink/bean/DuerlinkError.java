// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.duerlink.bean;

/** Failures of Wi-Fi configuration and pairing; callers report ordinal() as the error code. */
public enum DuerlinkError {
    WIFI_CONFIG_FAIL,
    DLP_CONNECT_FAIL,
    OAUTH_FAIL,
    DLP_PASSPORT_PAIR_FAIL,
    DLP_PASSPORT_PAIR_TIMEOUT
}
