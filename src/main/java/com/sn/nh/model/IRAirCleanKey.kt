/*
 * Pairs each button with the fixed string code held in key.
 */
package com.sn.nh.model

enum class IRAirCleanKey(val key: String) {
    POWER("1"),
    TIMER("23"),
    FAN_SPEED("9367"),
    Auto("699"),
    SLEEP("22");

}
