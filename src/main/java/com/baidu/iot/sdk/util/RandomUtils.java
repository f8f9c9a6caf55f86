package com.baidu.iot.sdk.util;

import android.content.Context;

import java.security.SecureRandom;

public class RandomUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random string of letters and digits, used as the request nonce. */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Adds the phone's device id and the current time to the query, so every IoT request names
     * its client and no cache answers it: "...?a=1" becomes "...?a=1&cuid=ID&timestamp=MS".
     */
    public static String buildUrl(Context context, String url) {
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') != -1 ? '&' : '?');
        sb.append("cuid=").append(DeviceUtil.getDeviceId(context));
        sb.append("&timestamp=").append(System.currentTimeMillis());
        return sb.toString();
    }
}
