package org.telnevio.vsip.util;

import android.os.Build;

public final class Compatibility {

    private Compatibility() {
    }

    /**
     * True when the device runs at least the given API level.
     */
    public static boolean isCompatible(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
