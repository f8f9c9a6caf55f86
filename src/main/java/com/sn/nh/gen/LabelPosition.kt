/*
 * Five label placements: hide, or one of four sides.
 */
package com.sn.nh.gen

enum class LabelPosition {
    hide,
    up,
    down,
    left,
    right,
}
