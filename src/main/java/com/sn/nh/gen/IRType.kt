/*
 * Enumerates thirteen device categories, whose constant names mix all-caps and mixed-case
 * spellings.
 */
package com.sn.nh.gen

enum class IRType {
    STB,
    TV,
    BOX,
    DVD,
    AC,
    Pro,
    PA,
    FAN,
    SLR,
    Light,
    AirCleaner,
    WaterHeater,
    Iptv
}
