/*
 * Maps set-top-box remote buttons to an IRSTBKey and a string resource id for the label, and finds
 * an entry from a key string. getValue goes through values() in declaration order and returns the
 * first entry whose key.key equals the argument, or null if none does. Declaration order therefore
 * sets the ordinals, the order values() lists the buttons in, and which entry wins if two keys
 * share a string.
 */
package com.sn.nh.utils.def

import com.sn.nh.R
import com.sn.nh.model.IRSTBKey

/**
 * nameRes is an Android string resource id, so it must be resolved through a Context or Resources
 * before it can be shown.
 */
enum class RCSTBMode(val key: IRSTBKey, val nameRes: Int) {
    power(IRSTBKey.Power, R.string.rc_power),
    menu(IRSTBKey.MENU, R.string.rc_menu),
    mute(IRSTBKey.MUTE, R.string.rc_mute),
    back(IRSTBKey.BACK, R.string.rc_back),
    tvav(IRSTBKey.SIGNAL, R.string.rc_avtv),
    show(IRSTBKey.INFORMATION, R.string.rc_show),

    exit(IRSTBKey.MENU_EXIT, R.string.rc_exit),
    volumeUp(IRSTBKey.VOL_UP, R.string.rc_volume_up),
    volumeDown(IRSTBKey.VOL_DOWN, R.string.rc_volume_down),
    up(IRSTBKey.MENU_UP, R.string.rc_top),
    down(IRSTBKey.MENU_DOWN, R.string.rc_bottom),
    left(IRSTBKey.MENU_LEFT, R.string.rc_left),
    right(IRSTBKey.MENU_RIGHT, R.string.rc_right),
    confirm(IRSTBKey.MENU_OK, R.string.rc_confirm),
    channelUp(IRSTBKey.CHANNEL_UP, R.string.rc_channel_up),
    channelDown(IRSTBKey.CHANNEL_DOWN, R.string.rc_channel_down),

    num(IRSTBKey.DIGITAL, R.string.rc_num),
    num1(IRSTBKey.ONE, R.string.rc_num1),
    num2(IRSTBKey.TWO, R.string.rc_num2),
    num3(IRSTBKey.THREE, R.string.rc_num3),
    num4(IRSTBKey.FOUR, R.string.rc_num4),
    num5(IRSTBKey.FIVE, R.string.rc_num5),
    num6(IRSTBKey.SIX, R.string.rc_num6),
    num7(IRSTBKey.SEVEN, R.string.rc_num7),
    num8(IRSTBKey.EIGHT, R.string.rc_num8),
    num9(IRSTBKey.NINE, R.string.rc_num9),
    num0(IRSTBKey.ZERO, R.string.rc_num0),

    lookback(IRSTBKey.LOOK_BACK, R.string.rc_lookback),
    pageUp(IRSTBKey.PAGE_UP, R.string.rc_page_up),
    pageDown(IRSTBKey.PAGE_DOWN, R.string.rc_page_down),

    soundChannel(IRSTBKey.SOUND_CHANNEL, R.string.rc_sound_channel),

    // 多媒体功能
    pause(IRSTBKey.PAUSE, R.string.rc_pause),
    play(IRSTBKey.PLAY, R.string.rc_play),
    rewind(IRSTBKey.REWIND, R.string.rc_rewind),
    fastForward(IRSTBKey.FAST_FORWARD, R.string.rc_fast_forward);

    companion object {
        fun getValue(key: String?): RCSTBMode? {
            // values() builds a new array on each call, so this is a linear scan; a null argument
            // matches only an entry whose key string is null.
            return values().firstOrNull { it.key.key == key }
        }
    }
}
