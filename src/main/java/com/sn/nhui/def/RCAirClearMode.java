/*
 * Binds each air-cleaner remote button to its layout view id, the model IRAirCleanKey it sends and
 * a label resource.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.IRAirCleanKey;
import com.sn.nhui.R;

public enum RCAirClearMode{
    power(R.id.rc_open, IRAirCleanKey.POWER,R.string.rc_power),
    timer(R.id.rc_timer, IRAirCleanKey.TIMER,R.string.rc_timer),
    wind(R.id.rc_wind, IRAirCleanKey.FAN_SPEED,R.string.rc_wind),
    auto(R.id.rc_auto, IRAirCleanKey.Auto,R.string.rc_auto),
    sleep(R.id.rc_sleep, IRAirCleanKey.SLEEP,R.string.rc_sleep);
    int viewId;
    IRAirCleanKey irKey;
    String key;
    int name;
    /**
     * The command string is copied from irKey.getKey() once, at construction, so getKey and
     * getValue use that cached value.
     */
    RCAirClearMode(int id, IRAirCleanKey irKey,int name){

        this.viewId = id;
        this.irKey = irKey;
        this.key = irKey.getKey();
        this.name = name;
    }

    public int getName() {
        return name;
    }

    /**
     * Unlike the other lookups in this package, an unmatched key returns null rather than a
     * default, so callers must check for it before use.
     */
    public static RCAirClearMode getValue(String key){
        for(RCAirClearMode item:values()){
            if(StringUtils.equals(item.getKey(),key)){
                return item;
            }
        }
        return null;
    }
    public String getKey() {
        return key;
    }

    /**
     * Returns the layout view id, not an IR code.
     */
    public int getId() {
        return viewId;
    }

    public IRAirCleanKey getIrKey() {
        return irKey;
    }
}
