/*
 * Lists the set-top-box remote buttons, each tied to an IRBoxKey and a label string resource, and
 * resolves a raw key string back to its button through getValue. The property here is named key,
 * so the key string is read as key.key.
 */
package com.sn.nh.utils.def

import com.sn.nh.R
import com.sn.nh.model.IRBoxKey

enum class RCBoxMode(val key: IRBoxKey, val nameRes: Int) {
    up(IRBoxKey.NAVIGATE_UP, R.string.rc_top),
    down(IRBoxKey.NAVIGATE_DOWN, R.string.rc_bottom),
    left(IRBoxKey.NAVIGATE_LEFT, R.string.rc_left),
    right(IRBoxKey.NAVIGATE_RIGHT, R.string.rc_right),
    confirm(IRBoxKey.OK, R.string.rc_confirm),

    power(IRBoxKey.POWER, R.string.rc_power),

    volumeDown(IRBoxKey.VOL_DOWN, R.string.rc_volume_down),
    volumeUp(IRBoxKey.VOL_UP, R.string.rc_volume_up),
    menu(IRBoxKey.MENU, R.string.rc_menu),
    back(IRBoxKey.BACK, R.string.rc_back),
    homepage(IRBoxKey.HOMEPAGE, R.string.rc_homepage),
    mute(IRBoxKey.MUTE, R.string.rc_mute),

    num0(IRBoxKey.ZERO, R.string.rc_num0),
    num1(IRBoxKey.ONE, R.string.rc_num1),
    num2(IRBoxKey.TWO, R.string.rc_num2),
    num3(IRBoxKey.THREE, R.string.rc_num3),
    num4(IRBoxKey.FOUR, R.string.rc_num4),
    num5(IRBoxKey.FIVE, R.string.rc_num5),
    num6(IRBoxKey.SIX, R.string.rc_num6),
    num7(IRBoxKey.SEVEN, R.string.rc_num7),
    num8(IRBoxKey.EIGHT, R.string.rc_num8),
    num9(IRBoxKey.NINE, R.string.rc_num9),
    set(IRBoxKey.SET, R.string.rc_set);

    companion object {
        /**
         * Walks values() in declaration order and returns the first entry whose key string equals
         * the argument, or null if none does. values() builds a fresh array on every call.
         */
        fun getValue(key: String?): RCBoxMode? {
            return values().firstOrNull {
                it.key.key == key
            }
        }
    }
}
