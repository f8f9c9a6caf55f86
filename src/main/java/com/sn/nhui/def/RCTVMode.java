/*
 * Binds each TV remote-control button to three things: the view id it is drawn with, the IR key it
 * sends and a string resource for its label. A constant is found either through its getters or,
 * from a key string, through getValue, which matches against the key string copied out of the IR
 * key at construction.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.IRTvKey;
import com.sn.nhui.R;

public enum RCTVMode {
    power(R.id.rc_open, IRTvKey.Power, R.string.rc_power),
    menu(R.id.rc_menu, IRTvKey.MENU, R.string.rc_menu),
    mute(R.id.rc_mute, IRTvKey.MUTE, R.string.rc_mute),
    back(R.id.rc_back, IRTvKey.BACK, R.string.rc_back),
    tvav(R.id.rc_tvav, IRTvKey.SIGNAL,R.string.rc_avtv),
    show(R.id.rc_show, IRTvKey.INFORMATION,R.string.rc_show),
    exit(R.id.rc_exit, IRTvKey.MENU_EXIT,R.string.rc_exit),

    volumeUp(R.id.rc_v_add, IRTvKey.VOL_UP,R.string.rc_volume_up),
    volumeDown(R.id.rc_v_sub, IRTvKey.VOL_DOWN,R.string.rc_volume_down),
    up(R.id.rc_up, IRTvKey.MENU_UP,R.string.rc_top),
    down(R.id.rc_down, IRTvKey.MENU_DOWN,R.string.rc_bottom),
    left(R.id.rc_left, IRTvKey.MENU_LEFT,R.string.rc_left),
    right(R.id.rc_right, IRTvKey.MENU_RIGHT,R.string.rc_right),
    confirm(R.id.rc_confirm, IRTvKey.MENU_OK,R.string.rc_confirm),
    channelUp(R.id.rc_c_add, IRTvKey.CHANNEL_UP,R.string.rc_channel_up),
    channelDown(R.id.rc_c_sub, IRTvKey.CHANNEL_DOWN,R.string.rc_channel_down),

    num(R.id.rc_num, IRTvKey.DIGITAL,R.string.rc_num),
    num1(R.id.rc_num1, IRTvKey.ONE,R.string.rc_num1),
    num2(R.id.rc_num2, IRTvKey.TWO,R.string.rc_num2),
    num3(R.id.rc_num3, IRTvKey.THREE,R.string.rc_num3),
    num4(R.id.rc_num4, IRTvKey.FOUR,R.string.rc_num4),
    num5(R.id.rc_num5, IRTvKey.FIVE,R.string.rc_num5),
    num6(R.id.rc_num6, IRTvKey.SIX,R.string.rc_num6),
    num7(R.id.rc_num7, IRTvKey.SEVEN,R.string.rc_num7),
    num8(R.id.rc_num8, IRTvKey.EIGHT,R.string.rc_num8),
    num9(R.id.rc_num9, IRTvKey.NINE,R.string.rc_num9),
    num0(R.id.rc_num0, IRTvKey.ZERO,R.string.rc_num0),
    lookback(R.id.rc_lookback, IRTvKey.LOOK_BACK,R.string.rc_lookback);

    RCTVMode(int id, IRTvKey irTvKey, int name) {
        this.resourceId = id;
        this.irTvKey = irTvKey;
        // The IR key's string is read once here, so getKey and getValue never go back to the IR
        // key object.
        this.key = irTvKey.getKey();
        this.name = name;
    }
    int resourceId;
    IRTvKey irTvKey;
    String key;
    int name;

    public int getName() {
        return name;
    }

    /**
     * Walks the constants in declaration order and returns the first whose cached key matches by
     * StringUtils.equals. If two constants shared a key, the earlier one would win, and an
     * unmatched key yields null, so callers must check.
     */
    public static RCTVMode getValue(String key) {
        for (RCTVMode mode : values()) {
            if (StringUtils.equals(mode.getKey(), key)) {
                return mode;
            }
        }

        return null;
    }

    public String getKey() {
        return key;
    }

    public int getId() {
        return resourceId;
    }

    public IRTvKey getIrTvKey() {
        return irTvKey;
    }

}
