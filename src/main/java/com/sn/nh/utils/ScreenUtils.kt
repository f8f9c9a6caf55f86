package com.sn.nh.utils

import android.content.Context

/**
 * Screen size of the device, read from the context's display metrics; a null context gives 0.
 */
object ScreenUtils {

    fun getScreenWidth(ctx: Context?): Int {
        return ctx?.resources?.displayMetrics?.widthPixels ?: 0
    }

    fun getScreenHeight(ctx: Context?): Int {
        return ctx?.resources?.displayMetrics?.heightPixels ?: 0
    }

    /**
     * The diagonal in inches, from the pixel sizes and the physical dots per inch.
     */
    fun getScreenInch(ctx: Context?): Float {
        val dm = ctx?.resources?.displayMetrics ?: return 0f
        val w = dm.widthPixels / dm.xdpi
        val h = dm.heightPixels / dm.ydpi
        return Math.sqrt((w * w + h * h).toDouble()).toFloat()
    }
}
