/*
 * Binds each TV box remote button to its layout view id, the model IRBoxKey it sends and a label
 * resource. A click handler can use the view id to find the key to send, and a stored command
 * string can be turned back into a button through getValue.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.IRBoxKey;
import com.sn.nhui.R;

public enum RCBoxMode{
    up(R.id.rc_up, IRBoxKey.NAVIGATE_UP,R.string.rc_top),
    down(R.id.rc_down, IRBoxKey.NAVIGATE_DOWN,R.string.rc_bottom),
    left(R.id.rc_left, IRBoxKey.NAVIGATE_LEFT,R.string.rc_left),
    right(R.id.rc_right, IRBoxKey.NAVIGATE_RIGHT,R.string.rc_right),
    confirm(R.id.rc_confirm, IRBoxKey.OK,R.string.rc_confirm),
    power(R.id.rc_open, IRBoxKey.POWER,R.string.rc_power),
    volumeDown(R.id.rc_v_sub, IRBoxKey.VOL_DOWN,R.string.rc_volume_down),
    volumeUp(R.id.rc_v_add, IRBoxKey.VOL_UP,R.string.rc_volume_up),
    menu(R.id.rc_menu, IRBoxKey.MENU,R.string.rc_menu),
    back(R.id.rc_back, IRBoxKey.BACK,R.string.rc_back),
    homepage(R.id.rc_homepage, IRBoxKey.HOMEPAGE,R.string.rc_homepage),
    mute(R.id.rc_mute, IRBoxKey.MUTE,R.string.rc_mute),
    num0(R.id.rc_num0, IRBoxKey.ZERO,R.string.rc_num0),
    num1(R.id.rc_num1, IRBoxKey.ONE,R.string.rc_num1),
    num2(R.id.rc_num2, IRBoxKey.TWO,R.string.rc_num2),
    num3(R.id.rc_num3, IRBoxKey.THREE,R.string.rc_num3),
    num4(R.id.rc_num4, IRBoxKey.FOUR,R.string.rc_num4),
    num5(R.id.rc_num5, IRBoxKey.FIVE,R.string.rc_num5),
    num6(R.id.rc_num6, IRBoxKey.SIX,R.string.rc_num6),
    num7(R.id.rc_num7, IRBoxKey.SEVEN,R.string.rc_num7),
    num8(R.id.rc_num8, IRBoxKey.EIGHT,R.string.rc_num8),
    num9(R.id.rc_num9, IRBoxKey.NINE,R.string.rc_num9),
    set(R.id.rc_set, IRBoxKey.SET,R.string.rc_set);

    /**
     * The id of the view in the remote layout that stands for this button.
     */
    int viewId;
    /**
     * The IR command sent when this button is pressed.
     */
    IRBoxKey irKey;
    /**
     * The text form of irKey, cached so lookups by string need not go through IRBoxKey.
     */
    String key;
    int name;
    /**
     * The key string is taken from irKey.getKey() once, when the constants are created.
     */
    RCBoxMode(int id, IRBoxKey irKey,int nameRes){

        this.viewId = id;
        this.irKey = irKey;
        this.key = irKey.getKey();
        this.name = nameRes;
    }

    public int getName() {
        return name;
    }

    /**
     * Scans in declaration order with StringUtils.equals and returns the first button whose cached
     * key matches. If two IRBoxKey values gave the same key string, only the earlier button could
     * be found.
     */
    public static RCBoxMode getValue(String key){
        for(RCBoxMode item:values()){
            if(StringUtils.equals(item.getKey(),key)){
                return item;
            }
        }
        // No default button exists, so an unknown or null key returns null; callers must check for
        // it before reading getId or getIrKey.
        return null;
    }
    public String getKey() {
        return key;
    }

    /**
     * Matching a clicked view against these ids identifies which button was pressed.
     */
    public int getId() {
        return viewId;
    }

    public IRBoxKey getIrKey() {
        return irKey;
    }
}
