/*
 * Plain holder for the three token values that IAMWebView fills after sign-in and hands to
 * IoTSDKManager.setAccessToken. It checks nothing, so any field may be null or zero.
 */
package com.baidu.iot.sdk.iam;

/**
 * OAuth token of the signed-in Baidu account; expiresTime is the lifetime in seconds.
 */
public class AccessToken {
    private String accessToken;
    /**
     * Zero when the reply gave no lifetime, as IAMWebView.saveToken sets it.
     */
    private long expiresTime;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
