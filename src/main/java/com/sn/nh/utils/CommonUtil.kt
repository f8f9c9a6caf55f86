/*
 * Helpers that turn any throwable into a log line and sort the screen's density into one of three
 * DeviceDpi buckets.
 */
package com.sn.nh.utils

import android.content.Context
import android.util.DisplayMetrics
import com.sn.nh.service.mAccountManager

fun Throwable?.toLog(): String {
    return when {
        this == null -> ""
        // An NHError with no message text falls back to its error's own text, looked up with the
        // account manager's context.
        this is NHError -> {
            "code = ${code}; msg = ${message ?: error.getMsg(mAccountManager?.net?.webAPi?.ctx)}"
        }
        else -> this.message ?: ""
    }
}

fun getDeviceDpi(context: Context): DeviceDpi {
    var density = context.resources.displayMetrics.densityDpi
    // For example, 240 gives hdpi, 320 gives xhdpi, and 480 falls through to xxhdpi.
    return if (density <= DisplayMetrics.DENSITY_HIGH) {
        DeviceDpi.hdpi
    } else if (density <= DisplayMetrics.DENSITY_XHIGH) {
        DeviceDpi.xhdpi
    } else {
        DeviceDpi.xxhdpi
    }
}
