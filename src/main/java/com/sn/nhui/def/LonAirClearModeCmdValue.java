/*
 * Maps the air-cleaner mode codes "1" to "4" to label resources; there is no code "0".
 */
package com.sn.nhui.def;

import com.sn.nhui.R;

public enum LonAirClearModeCmdValue {
    manual("1",R.string.ir_mode_manual),
    auto("2",R.string.ir_mode_auto),
    airsupply("3",R.string.ir_mode_airsupply),
    bypass("4",R.string.ir_mode_bypass);
    private String key;
    private int name;

    LonAirClearModeCmdValue(String key, int name) {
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
     * Since no constant has "0", the code "0" falls back to auto, as do null and unknown codes.
     */
    public static LonAirClearModeCmdValue getValue(String key){
        for(LonAirClearModeCmdValue item:values()){
            if(item.key.equals(key)){
                return item;
            }
        }
        return auto;
    }
}
