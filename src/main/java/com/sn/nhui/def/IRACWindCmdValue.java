/*
 * Maps the string command codes for air-conditioner fan speeds, "0" to "3", to their label
 * resources.
 */
package com.sn.nhui.def;

import com.sn.nhui.R;

public enum IRACWindCmdValue {
    auto("0", R.string.ir_wind_auto),
    small("1",R.string.ir_wind_low),
    mid("2",R.string.ir_wind_mid),
    large("3",R.string.ir_wind_high);
    private String key;
    private int name;

    IRACWindCmdValue(String key, int name) {
        this.key = key;
        this.name = name;
    }

    public int getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    /**
     * An unknown or null code returns auto, which is also the constant for "0", so a bad code and
     * "0" give the same result.
     */
    public static IRACWindCmdValue getValue(String key){
        for(IRACWindCmdValue item:values()){
            if(item.key.equals(key)){
                return item;
            }
        }
        return auto;
    }
}
