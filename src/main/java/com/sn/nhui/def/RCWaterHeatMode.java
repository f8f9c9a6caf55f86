/*
 * Binds the four water-heater remote buttons to their view ids, IR keys and label strings, in the
 * same shape as the TV button enum.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.IRWaterHeatKey;
import com.sn.nhui.R;

public enum RCWaterHeatMode {
    power(R.id.rc_open, IRWaterHeatKey.POWER,R.string.rc_power),
    tempDown(R.id.rc_temp_down,IRWaterHeatKey.TEMP_DOWN,R.string.rc_temp_down),
    tempUp(R.id.rc_temp_up,IRWaterHeatKey.TEMP_UP,R.string.rc_temp_up),
    set(R.id.rc_set,IRWaterHeatKey.SET,R.string.rc_set);

    RCWaterHeatMode(int id, IRWaterHeatKey irKey, int name) {
        this.resourceId = id;
        this.irKey = irKey;
        // Caching the IR key's string lets getValue compare strings directly.
        this.key = irKey.getKey();
        this.name = name;
    }
    int resourceId;
    IRWaterHeatKey irKey;
    String key;
    int name;

    public int getName() {
        return name;
    }
    /**
     * Scans the four constants in declaration order; a key matching none of them returns null
     * rather than a default.
     */
    public static RCWaterHeatMode getValue(String key) {
        for (RCWaterHeatMode mode : values()) {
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

    public IRWaterHeatKey getIrKey() {
        return irKey;
    }

}
