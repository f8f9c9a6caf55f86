/*
 * Mutable holder for a color int with an index, a degrees value and x/y coordinates.
 */
package com.sn.nh.utils.view.colorLight

/**
 * @property position 下标
 */
class ColorPoint(
    var color: Int,
    var position: Int,
    var degrees: Float = 0f
) {
    var pointX = 0f
    var pointY = 0f
}
