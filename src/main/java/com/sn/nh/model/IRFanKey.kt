/*
 * Pairs each button with the fixed string code held in key. The digits ONE to NINE use the same
 * codes as in IRBoxKey.
 */
package com.sn.nh.model

enum class IRFanKey(val key: String) {
    POWER("1"),
    TIMER("23"),
    FAN_SPEED("9367"),
    SWING("9362"),
    SWING_MODE("9372"),
    Anion("31"),
    Light("11"),
    MODE("2"),
    SLEEP("22"),
    ONE("61"),
    TWO("66"),
    THREE("71"),
    FOUR("76"),
    FIVE("81"),
    SIX("86"),
    SEVEN("91"),
    EIGHT("96"),
    NINE("101"),
    HIGH("9502"),
    MEDIUM("9497"),
    LOW("9492");
}
