/*
 * Maps the air-conditioner mode codes used by the Lon devices to label resources. The codes differ
 * from IRACModeCmdValue: here "2" is dehumidification and "4" is auto.
 */
package com.sn.nhui.def;

import com.sn.nhui.R;

public enum LonACModeCmdValue {
    cold("0",R.string.ir_mode_cold),
    heating("1",R.string.ir_mode_heating),
    dehumidification("2",R.string.ir_mode_dehumidification),
    airsupply("3",R.string.ir_mode_airsupply),
    auto("4",R.string.ir_mode_auto);
    private String key;
    private int name;

    LonACModeCmdValue(String key, int name) {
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
     * An unknown or null code returns auto, the constant for "4" in this table.
     */
    public static LonACModeCmdValue getValue(String key){
        for(LonACModeCmdValue item:values()){
            if(item.key.equals(key)){
                return item;
            }
        }
        return auto;
    }
}
