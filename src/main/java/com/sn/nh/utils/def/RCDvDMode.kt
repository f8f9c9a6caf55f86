/*
 * Enumerates the DVD remote buttons, each holding an IRDvdKey and the string resource used as its
 * label, and looks a button up from its key string. Entries reuse label resources such as rc_top
 * or rc_power that the other remote enums also reference, so editing one of those strings changes
 * the label on every remote that uses it.
 */
package com.sn.nh.utils.def

import com.sn.nh.R
import com.sn.nh.model.IRDvdKey

enum class RCDvDMode(val irKey: IRDvdKey, val nameRes: Int) {
    /**
     * The navigation, confirm and power entries share their label resources with the box, player
     * and projector remotes.
     */
    up(IRDvdKey.NAVIGATE_UP, R.string.rc_top),

    down(IRDvdKey.NAVIGATE_DOWN, R.string.rc_bottom),

    left(IRDvdKey.NAVIGATE_LEFT, R.string.rc_left),

    right(IRDvdKey.NAVIGATE_RIGHT, R.string.rc_right),

    confirm(IRDvdKey.OK, R.string.rc_confirm),

    power(IRDvdKey.POWER, R.string.rc_power),

    volumeDown(IRDvdKey.VOL_DOWN, R.string.rc_volume_down),

    volumeUp(IRDvdKey.VOL_UP, R.string.rc_volume_up),

    channelUp(IRDvdKey.CH_UP, R.string.rc_channel_up),

    channelDown(IRDvdKey.CH_DOWN, R.string.rc_channel_down),

    //    上一曲
    previous(IRDvdKey.PREVIOUS, R.string.rc_previous),

    //    下一曲
    next(IRDvdKey.NEXT, R.string.rc_next),

    //    倒带
    rewind(IRDvdKey.REWIND, R.string.rc_rewind),

    //    快进
    fastForward(IRDvdKey.FAST_FORWARD, R.string.rc_fast_forward),

    //    开/关
    openClose(IRDvdKey.OPEN_CLOSE, R.string.rc_open_close),

    //    「字幕」
    caption(IRDvdKey.CAPTION, R.string.rc_caption),

    //    格式
    formats(IRDvdKey.FORMATS, R.string.rc_formats),

    //    声道
    soundChannel(IRDvdKey.SOUND_CHANNEL, R.string.rc_sound_channel),

    display(IRDvdKey.DISPLAY, R.string.rc_display),

    //    「上一个」
    last(IRDvdKey.LAST, R.string.rc_last),

    //    「片名」
    title(IRDvdKey.TITLE, R.string.rc_title),

    //    「角度」
    angle(IRDvdKey.ANGLE, R.string.rc_angle),

    //    「清除」
    clear(IRDvdKey.CLEAR, R.string.rc_clear),

    //    「音频」
    audio(IRDvdKey.AUDIO, R.string.rc_audio),

    slowPlay(IRDvdKey.SLOW_PLAY, R.string.rc_slow_play),

    selection(IRDvdKey.SELECTION, R.string.rc_selection),

    //    「重复」
    repeat(IRDvdKey.REPEAT, R.string.rc_repeat),


    menu(IRDvdKey.MENU, R.string.rc_menu),
    back(IRDvdKey.BACK, R.string.rc_back),
    mute(IRDvdKey.MUTE, R.string.rc_mute),

    num0(IRDvdKey.ZERO, R.string.rc_num0),
    num1(IRDvdKey.ONE, R.string.rc_num1),
    num2(IRDvdKey.TWO, R.string.rc_num2),
    num3(IRDvdKey.THREE, R.string.rc_num3),
    num4(IRDvdKey.FOUR, R.string.rc_num4),
    num5(IRDvdKey.FIVE, R.string.rc_num5),
    num6(IRDvdKey.SIX, R.string.rc_num6),
    num7(IRDvdKey.SEVEN, R.string.rc_num7),
    num8(IRDvdKey.EIGHT, R.string.rc_num8),
    num9(IRDvdKey.NINE, R.string.rc_num9),
    set(IRDvdKey.SET, R.string.rc_set),
    pageUp(IRDvdKey.PAGE_UP, R.string.rc_page_up),
    pageDown(IRDvdKey.PAGE_DOWN, R.string.rc_page_down),

    stop(IRDvdKey.STOP, R.string.rc_stop),
    pause(IRDvdKey.PAUSE, R.string.rc_pause),
    play(IRDvdKey.PLAY, R.string.rc_play),
    exit(IRDvdKey.EXIT, R.string.rc_exit),
    /**
     * The lone semicolon ends the entry list, and the trailing comma after exit lets new entries
     * be appended without touching the previous line.
     */
    ;

    companion object {
        /**
         * Returns the first entry, in declaration order, whose irKey.key equals the argument, and
         * null otherwise. A null argument matches only an entry whose key string is null.
         * Declaration order therefore decides which entry wins if two entries ever share a key
         * string.
         */
        fun getValue(key: String?): RCDvDMode? {
            return values().firstOrNull {
                it.irKey.key == key
            }
        }
    }
}
