package com.baidu.iot.sdk.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtil {

    /** The phone's ANDROID_ID; an empty string when the system has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Request signature: lower-case hex MD5 of token, app key, nonce, query and secret key joined
     * in that order; a null part counts as empty.
     */
    public static String sign(String token, String appKey, String secretKey, String nonce, String query) {
        StringBuilder sb = new StringBuilder();
        sb.append(token == null ? "" : token);
        sb.append(appKey == null ? "" : appKey);
        sb.append(nonce == null ? "" : nonce);
        sb.append(query == null ? "" : query);
        sb.append(secretKey == null ? "" : secretKey);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(sb.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0x0F, 16));
                hex.append(Character.forDigit(b & 0x0F, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
