package com.baidu.iot.sdk.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /** Closes a stream that may be null; a failure to close is logged. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger2.w("IoUtils", "close failed: " + e);
            }
        }
    }

    /** Closes a stream that may be null, ignoring any failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
