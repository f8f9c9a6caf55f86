/*
 * Has two constants whose names appear directly in ColorLightPlan's printed type field.
 */
package com.sn.nh.gen

enum class ColorLightType {
    Colorful, Piecewise
}
