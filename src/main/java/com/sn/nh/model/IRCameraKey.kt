/*
 * Pairs each camera button with the fixed string code held in key. The navigation codes match
 * those in IRBoxKey.
 */
package com.sn.nh.model

enum class IRCameraKey(val key: String) {
    POWER("1"),
    OK("42"),
    MENU("45"),
    MENU_PLAY("146"),
    MENU_STOP("161"),
    NAVIGATE_UP("46"),
    NAVIGATE_DOWN("47"),
    NAVIGATE_LEFT("48"),
    NAVIGATE_RIGHT("49"),
    TAKE_PHOTO("9637"),
    VICE_KEY("9652"),;
    //R9637&R9652

}
