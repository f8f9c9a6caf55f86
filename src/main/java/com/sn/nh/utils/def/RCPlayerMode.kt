/*
 * Lists the media-player remote buttons, each bound to an IRPlayerKey and a label resource, and
 * resolves key strings to buttons through getValue. The key property holds the IRPlayerKey, so
 * comparisons read key.key.
 */
package com.sn.nh.utils.def

import com.sn.nh.R
import com.sn.nh.model.IRPlayerKey

enum class RCPlayerMode(val key: IRPlayerKey, val nameRes: Int) {
    up(IRPlayerKey.NAVIGATE_UP, R.string.rc_top),
    down(IRPlayerKey.NAVIGATE_DOWN, R.string.rc_bottom),
    left(IRPlayerKey.NAVIGATE_LEFT, R.string.rc_left),
    right(IRPlayerKey.NAVIGATE_RIGHT, R.string.rc_right),
    confirm(IRPlayerKey.OK, R.string.rc_confirm),

    power(IRPlayerKey.POWER, R.string.rc_power),

    volumeDown(IRPlayerKey.VOL_DOWN, R.string.rc_volume_down),
    volumeUp(IRPlayerKey.VOL_UP, R.string.rc_volume_up),
    menu(IRPlayerKey.MENU, R.string.rc_menu),
    cd(IRPlayerKey.CD, R.string.rc_cd),

    //    停止
    stop(IRPlayerKey.STOP, R.string.rc_stop),

    //    倒带
    rewind(IRPlayerKey.REWIND, R.string.rc_rewind),

    //    快进
    forward(IRPlayerKey.FAST_FORWARD, R.string.rc_fast_forward),

    //    播放
    play(IRPlayerKey.PLAY, R.string.rc_play),

    //    暂停
    pause(IRPlayerKey.PAUSE, R.string.rc_pause),


    mute(IRPlayerKey.MUTE, R.string.rc_mute),

    /**
     * The semicolon on its own line closes the entry list after a trailing comma.
     */
    ;

    companion object {
        /**
         * Returns the first match in declaration order, or null when no entry's key string is
         * equal to the argument.
         */
        fun getValue(key: String?): RCPlayerMode? {
            return values().firstOrNull {
                it.key.key == key
            }
        }
    }
}
