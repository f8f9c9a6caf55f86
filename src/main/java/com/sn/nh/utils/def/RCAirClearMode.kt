/*
 * Pairs each air-purifier remote button with its IR key and the string resource for its label, and
 * getValue maps a key string back to the button.
 */
package com.sn.nh.utils.def

import com.sn.nh.R
import com.sn.nh.model.IRAirCleanKey

enum class RCAirClearMode(
    val irKey: IRAirCleanKey,
    val nameRes: Int,
) {
    //    开关
    power(IRAirCleanKey.POWER, R.string.rc_power),

    //    定时
    timer(IRAirCleanKey.TIMER, R.string.rc_timer),

    //    风量
    wind(IRAirCleanKey.FAN_SPEED, R.string.rc_wind),

    //    自动
    auto(IRAirCleanKey.Auto, R.string.rc_auto),

    //    睡眠
    sleep(IRAirCleanKey.SLEEP, R.string.rc_sleep);

    companion object {
        /**
         * Scans the entries in declaration order and returns null when no entry's irKey.key equals
         * the argument.
         */
        fun getValue(key: String?): RCAirClearMode? {
            return values().firstOrNull {
                key == it.irKey.key
            }
        }
    }
}
