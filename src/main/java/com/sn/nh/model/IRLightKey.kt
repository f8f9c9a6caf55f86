/*
 * Pairs each light button with the fixed string code held in key. POWER, POWER_ON and POWER_OFF
 * each have a separate code.
 */
package com.sn.nh.model

enum class IRLightKey(val key: String) {
    BRIGHTNESS_UP("2207"),
    BRIGHTNESS_DOWN("2202"),
    POWER("1"),
    POWER_ON("5907"),
    POWER_OFF("5912"),
    NIGHT_LIGHT("1128"),
    NIGHT_LIGHTS("318"),
    ALL_LIGHTS("297"),
    LIGHTS_OFF("379"),
    COLD_LIGHT("1980"),
    WARM_LIGHT("1981"),
    FAV("477"),
    LIGHTING("288"),;
}
