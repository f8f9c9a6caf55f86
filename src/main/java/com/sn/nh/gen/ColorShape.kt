/*
 * Lists three shapes whose constant names double as their printed text.
 */
package com.sn.nh.gen

enum class ColorShape {
    Line, Rect, Circle
}
