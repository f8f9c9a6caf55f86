/*
 * Defines the fan remote's buttons, each linking an IRFanKey to its label resource, and maps key
 * strings back to buttons via getValue.
 */
package com.sn.nh.utils.def

import com.sn.nh.R
import com.sn.nh.model.IRFanKey

enum class RCFanMode(
    val irKey: IRFanKey,
    val nameRes: Int,
) {
    //    开关
    power(IRFanKey.POWER, R.string.rc_power),

    //    定时
    timer(IRFanKey.TIMER, R.string.rc_timer),

    //    风量
    wind(IRFanKey.FAN_SPEED, R.string.rc_wind),

    //    扫风
    swing(IRFanKey.SWING, R.string.rc_swing),

    //    扫风模式
    swingMode(IRFanKey.SWING_MODE, R.string.rc_swing_mode),

    anion(IRFanKey.Anion, R.string.rc_anion),

    //    照明灯
    light(IRFanKey.Light, R.string.rc_light),

    //  模式
    mode(IRFanKey.MODE, R.string.rc_mode),

    //    睡眠
    sleep(IRFanKey.SLEEP, R.string.rc_sleep),

    /**
     * The digit entries run from 1 to 9, with no entry for zero.
     */
    num1(IRFanKey.ONE, R.string.rc_num1),

    num2(IRFanKey.TWO, R.string.rc_num2),
    num3(IRFanKey.THREE, R.string.rc_num3),
    num4(IRFanKey.FOUR, R.string.rc_num4),
    num5(IRFanKey.FIVE, R.string.rc_num5),
    num6(IRFanKey.SIX, R.string.rc_num6),
    num7(IRFanKey.SEVEN, R.string.rc_num7),
    num8(IRFanKey.EIGHT, R.string.rc_num8),
    num9(IRFanKey.NINE, R.string.rc_num9),

    /**
     * These direct speed entries are separate from wind's FAN_SPEED key. The medium entry is the
     * constant mediun, which points at IRFanKey.MEDIUM and rc_mid_wind.
     */
    high(IRFanKey.HIGH, R.string.rc_high_wind),
    low(IRFanKey.LOW, R.string.rc_low_wind),
    mediun(IRFanKey.MEDIUM, R.string.rc_mid_wind);


    companion object {
        /**
         * Searches values() in order and returns the first entry whose irKey.key equals key, or
         * null otherwise.
         */
        fun getValue(key: String?): RCFanMode? {
            return values().firstOrNull {
                it.irKey.key == key
            }
        }
    }

}
