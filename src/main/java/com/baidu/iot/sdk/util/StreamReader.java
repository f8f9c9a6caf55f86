/*
 * Copies a stream to its end in 4096-byte chunks, then decodes it. The caller keeps the stream and
 * must close it.
 */
package com.baidu.iot.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole reply body as UTF-8 text.
 */
public class StreamReader {

    /** Null stream gives null. */
    public static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding once after the loop keeps intact any multi-byte character split across two
        // chunks.
        return out.toString("UTF-8");
    }

    public static String readString(InputStream in) throws IOException {
        return read(in);
    }
}
