// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.libcore.util;

import android.util.Log;

public class ConsoleLogger {

    public static void printInfo(Class<?> clazz, String message) {
        Log.i(clazz.getSimpleName(), String.valueOf(message));
    }

    public static void printException(Class<?> clazz, Throwable throwable) {
        Log.e(clazz.getSimpleName(), String.valueOf(throwable), throwable);
    }
}
