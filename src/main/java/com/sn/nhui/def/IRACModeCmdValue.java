/*
 * Maps the string command codes for air-conditioner modes to their label resources, where "0" is
 * cold through "4" is dehumidification.
 */
package com.sn.nhui.def;

import com.sn.nhui.R;

public enum IRACModeCmdValue {

    cold("0",R.string.ir_mode_cold),
    heating("1",R.string.ir_mode_heating),
    auto("2",R.string.ir_mode_auto),
    airsupply("3",R.string.ir_mode_airsupply),
    dehumidification("4",R.string.ir_mode_dehumidification);
    private String key;
    private int name;

    IRACModeCmdValue(String key, int name) {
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
     * Any unmatched code, including null, returns auto. String.equals on a null argument is false,
     * so the loop never matches it.
     */
    public static IRACModeCmdValue getValue(String key){
        for(IRACModeCmdValue item:values()){
            if(item.key.equals(key)){
                return item;
            }
        }
        return auto;
    }
}
