/*
 * Enumerates the projector remote buttons, each paired with an IRProjectorKey and its label string
 * resource, and turns a key string back into a button through getValue. The zoom and screen
 * entries use distinct keys and labels. zoomUp and zoomDown use the ZOOM keys, while screenUp and
 * screenDown use SCREEN_ENLARGING and NARROW_SCREEN.
 */
package com.sn.nh.utils.def

import com.sn.nh.R
import com.sn.nh.model.IRProjectorKey

enum class RCProjectMode(val key: IRProjectorKey, val nameRes: Int) {
    up(IRProjectorKey.NAVIGATE_UP, R.string.rc_top),
    down(IRProjectorKey.NAVIGATE_DOWN, R.string.rc_bottom),
    left(IRProjectorKey.NAVIGATE_LEFT, R.string.rc_left),
    right(IRProjectorKey.NAVIGATE_RIGHT, R.string.rc_right),
    confirm(IRProjectorKey.OK, R.string.rc_confirm),

    power(IRProjectorKey.POWER, R.string.rc_power),

    volumeDown(IRProjectorKey.VOL_DOWN, R.string.rc_volume_down),
    volumeUp(IRProjectorKey.VOL_UP, R.string.rc_volume_up),
    menu(IRProjectorKey.MENU, R.string.rc_menu),
    back(IRProjectorKey.BACK, R.string.rc_back),
    mute(IRProjectorKey.MUTE, R.string.rc_mute),

    zoomUp(IRProjectorKey.ZOOM_UP, R.string.rc_zoom_up),
    zoomDown(IRProjectorKey.ZOOM_DOWN, R.string.rc_zoom_down),
    input(IRProjectorKey.INPUT, R.string.rc_input),

    video(IRProjectorKey.VIDEO, R.string.rc_video),

    computer(IRProjectorKey.COMPUTER, R.string.rc_computer),

    //    同步
    autoSync(IRProjectorKey.AUTO_SYNC, R.string.rc_sync),

    pause(IRProjectorKey.PAUSE, R.string.rc_pause),

    //    亮度
    bright(IRProjectorKey.Bright, R.string.rc_bright),

    //    放大屏幕
    screenUp(IRProjectorKey.SCREEN_ENLARGING, R.string.rc_screen_up),

    //    缩小屏幕
    screenDown(IRProjectorKey.NARROW_SCREEN, R.string.rc_screen_down),

    //    冰冻
    freeze(IRProjectorKey.FREEZE, R.string.rc_freeze);

    companion object {
        /**
         * Compares the argument against each entry's key.key in declaration order and returns the
         * first equal one, and an unknown string gives null.
         */
        fun getValue(key: String?): RCProjectMode? {
            return values().firstOrNull {
                it.key.key == key
            }
        }
    }
}
