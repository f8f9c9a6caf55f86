package com.baidu.iot.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's login state: named values (tokens) and the Baidu cookie sent with audio and music
 * requests, kept in the app's private preferences.
 */
public class CookieUtils {

    private static final String PREFS = "baidu_iot_sdk";
    private static final String KEY_COOKIE = "cookie";

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Stores the cookie header value; an empty string clears it. */
    public static void saveString(Context context, String cookie) {
        putString(context, KEY_COOKIE, cookie);
    }

    /** The stored cookie header value, or an empty string. */
    public static String getCookie(Context context) {
        return getString(context, KEY_COOKIE, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
