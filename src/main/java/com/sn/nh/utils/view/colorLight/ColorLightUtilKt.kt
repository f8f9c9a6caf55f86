@file:JvmName("ColorLightUtilKt")

package com.sn.nh.utils.view.colorLight

import android.graphics.Color

/**
 * Drops the alpha byte and zero-pads to six lowercase hex digits, so 0xFFFF0000 becomes "ff0000".
 */
fun Int.toRGB(): String {
    return String.format("%06x", 0xFFFFFF and this)
}

/**
 * Parses hex and sets full alpha, so "ff0000" gives 0xFFFF0000 (fully opaque). Non-hex text throws
 * NumberFormatException.
 */
fun String.toRGB(): Int {
    return this.toInt(16) or 0xFF000000.toInt()
}

// 获取默认的色环颜色
fun getDefaultColor(split: Int): IntArray {
    // 将色相按 split 等分
    val allHue = (0 until split).map { (it / split.toFloat()) * 360 }.map { floatArrayOf(it, 1f, 1f) }
        .map { hsvToRgb(it) }
    // 平移原始色环
    return allHue.withIndex().map {
        // Rotates the list right by one. With split = 4 the hues 0, 90, 180, 270 come out as 270,
        // 0, 90, 180.
        if (it.index == 0) {
            allHue.elementAt(allHue.size - 1)
        } else {
            allHue.elementAt(it.index - 1)
        }
    }.toIntArray()
}

fun rgbToHSV(color: Int): FloatArray {
    FloatArray(3).apply {
        Color.colorToHSV(color, this)
    }.apply {
        return this
    }
}

fun hsvToRgb(hsv: FloatArray): Int {
    // Always fully opaque.
    return Color.HSVToColor(255, hsv)
}
