/*
 * Thin static wrappers over android.util.Log. d and debug both write at debug level, i and info at
 * info level, and w at warning level, with no filtering.
 */
package com.baidu.iot.sdk.util;

import android.util.Log;

/**
 * SDK log, written to logcat.
 */
public class Logger2 {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
