package org.telnevio.vsip.util;

import org.taltevik.vsua.vapi;

/**
 * Log front for the vsip Java side. One level governs both this output and the native stack's
 * log: levels follow the stack's numbering (1 error, 2 warning, 3 info, 4 debug, 5 trace), and a
 * message is printed only when the current level reaches its own.
 */
public final class Log {

    private static volatile int sLogLevel = 4;

    private Log() {
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    /**
     * Also pushes the level to the native stack (no log file, same level for its console), so it
     * needs the native libraries loaded, which VsipEngine does on first use.
     */
    public static void setLogLevel(int level) {
        sLogLevel = level;
        vapi.vsip_set_log(null, level, level);
    }

    public static void e(String tag, String msg) {
        if (sLogLevel >= 1) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLogLevel >= 1) {
            android.util.Log.e(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (sLogLevel >= 2) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLogLevel >= 3) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLogLevel >= 4) {
            android.util.Log.d(tag, msg);
        }
    }
}
