package com.baidu.iot.sdk.impl;

/**
 * SDK settings: the keys read from the manifest by IoTSDKManager.initSDK, the keys requests are
 * signed with, and the Baidu addresses.
 */
public class AppConfig {

    public static final boolean DEBUG = false;

    /**
     * System property that, when set (for example to "http://127.0.0.1:8080"), replaces the scheme
     * and host of every Baidu address the SDK uses, so runs and tests stay on a local server.
     */
    public static final String HOST_PROPERTY = "baidu.iot.host";

    private static final String BASE_URL = "https://openapi-iot.baidu.com/v1";

    /** From the manifest meta-data com.baidu.dueriot.APP_KEY / SECRET_KEY; null when absent. */
    public static String appKey;
    public static String secretKey;
    public static String packageName;
    public static String deviceId;

    /**
     * Keys requests are signed with when no per-request key is set. The first commit holds no
     * values for them, so they are empty.
     */
    public static String APP_KEY = "";
    public static String SECRET_KEY_HEAD = "";
    public static String SECRET_KEY_TAIL = "";

    /** Base of the IoT REST API, without a trailing slash. */
    public static String getBaseUrl() {
        return url(BASE_URL);
    }

    /**
     * Returns the address unchanged, or with its scheme and host replaced by the HOST_PROPERTY
     * value when that is set: "https://openapi.baidu.com/rest/x?a=1" becomes
     * "http://127.0.0.1:8080/rest/x?a=1".
     */
    public static String url(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.length() == 0) {
            return url;
        }
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = url.indexOf('/', start);
        return host + (end < 0 ? "" : url.substring(end));
    }
}
