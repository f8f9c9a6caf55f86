package com.sn.nh.utils.def

import com.sn.nh.R
import com.sn.nh.model.IRTvKey

/**
 * Pairs each TV remote button with an IRTvKey and a string resource id for its label, and finds an
 * entry from a key string. getValue goes through values() in declaration order and returns the
 * first entry whose key.key equals the argument, or null if none does.
 */
enum class RCTVMode(val key: IRTvKey, val nameRes: Int) {
    power(IRTvKey.Power, R.string.rc_power),
    menu(IRTvKey.MENU, R.string.rc_menu),
    mute(IRTvKey.MUTE,R.string.rc_mute),
    back(IRTvKey.BACK, R.string.rc_back),
    tvav(IRTvKey.SIGNAL, R.string.rc_avtv),
    show(IRTvKey.INFORMATION, R.string.rc_show),

    exit(IRTvKey.MENU_EXIT, R.string.rc_exit),
    volumeUp(IRTvKey.VOL_UP, R.string.rc_volume_up),
    volumeDown(IRTvKey.VOL_DOWN,R.string.rc_volume_down),
    up(IRTvKey.MENU_UP, R.string.rc_top),
    down(IRTvKey.MENU_DOWN, R.string.rc_bottom),
    left(IRTvKey.MENU_LEFT, R.string.rc_left),
    right(IRTvKey.MENU_RIGHT, R.string.rc_right),
    confirm(IRTvKey.MENU_OK, R.string.rc_confirm),
    channelUp(IRTvKey.CHANNEL_UP, R.string.rc_channel_up),
    channelDown(IRTvKey.CHANNEL_DOWN, R.string.rc_channel_down),

    num(IRTvKey.DIGITAL,R.string.rc_num),
    num1(IRTvKey.ONE, R.string.rc_num1),
    num2(IRTvKey.TWO, R.string.rc_num2),
    num3(IRTvKey.THREE, R.string.rc_num3),
    num4(IRTvKey.FOUR, R.string.rc_num4),
    num5(IRTvKey.FIVE, R.string.rc_num5),
    num6(IRTvKey.SIX, R.string.rc_num6),
    num7(IRTvKey.SEVEN, R.string.rc_num7),
    num8(IRTvKey.EIGHT, R.string.rc_num8),
    num9(IRTvKey.NINE, R.string.rc_num9),
    num0(IRTvKey.ZERO,R.string.rc_num0),

    /**
     * The semicolon ends the entry list, so new buttons go above it; where a button is placed sets
     * its ordinal and its precedence in lookup.
     */
    lookback(IRTvKey.LOOK_BACK,R.string.rc_lookback);

    companion object {
        fun getValue(key: String?): RCTVMode? {
            return values().firstOrNull { it.key.key == key }
        }
    }
}
