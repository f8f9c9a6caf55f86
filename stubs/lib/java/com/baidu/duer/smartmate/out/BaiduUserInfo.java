// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.out;

/** The signed-in Baidu user. */
public class BaiduUserInfo {
    private final String dumiUid;

    public BaiduUserInfo(String dumiUid) {
        this.dumiUid = dumiUid;
    }

    public String getDumiUid() {
        return dumiUid;
    }
}
