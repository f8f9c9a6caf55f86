/*
 * Pairs each button with the fixed string code held in key. Where a name matches another IR key
 * enum, the code matches too, such as POWER as "1".
 */
package com.sn.nh.model

enum class IRBoxKey(val key: String) {
    NAVIGATE_UP("46"),
    NAVIGATE_DOWN("47"),
    NAVIGATE_LEFT("48"),
    NAVIGATE_RIGHT("49"),
    POWER("1"),
    OK("42"),
    VOL_DOWN("51"),
    VOL_UP("50"),
    MENU("45"),
    BACK("116"),
    HOMEPAGE("136"),
    MUTE("106"),
    ZERO("56"),
    ONE("61"),
    TWO("66"),
    THREE("71"),
    FOUR("76"),
    FIVE("81"),
    SIX("86"),
    SEVEN("91"),
    EIGHT("96"),
    NINE("101"),
    SET("437"),
    ;
}
