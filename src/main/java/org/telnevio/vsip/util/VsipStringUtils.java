package org.telnevio.vsip.util;

public final class VsipStringUtils {

    private VsipStringUtils() {
    }

    /**
     * True for null and for "". A string of blanks is not empty.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
