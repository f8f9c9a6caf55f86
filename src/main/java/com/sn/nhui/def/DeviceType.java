/*
 * Describes each device category shown in the UI, tying a string key and a DevTypeEnum value to a
 * sort index, a label and two background drawables. The two getValue overloads resolve a stored
 * key or a DevTypeEnum to a constant, and both return Other when nothing matches.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.manager.DevTypeEnum;
import com.sn.nhui.R;

public enum DeviceType {
    IR(1,"IR", DevTypeEnum.IR, R.string.device_type_tv,R.drawable.lib_ctrl_device_bg_smart,R.drawable.lib_ctrl_device_bg_shadow_yellow),
    Light(0,"Light", DevTypeEnum.Light,R.string.device_type_light,R.drawable.lib_ctrl_device_bg_lamp,R.drawable.lib_ctrl_device_bg_shadow_blue),
    Curtain(2,"Curtain",DevTypeEnum.Curtain,R.string.device_type_curtain,R.drawable.lib_ctrl_device_bg_curtain,R.drawable.lib_ctrl_device_bg_shadow_green),
    Panel(3,"Panel",DevTypeEnum.Panel,R.string.device_type_pannel,R.drawable.lib_ctrl_device_bg_panel,R.drawable.lib_ctrl_device_bg_shadow_yellow),
    Other(7,"Other",DevTypeEnum.Other,R.string.device_type_other,R.drawable.lib_ctrl_device_bg_oth,R.drawable.lib_ctrl_device_bg_shadow_blue);
    String key;
    DevTypeEnum type;
    int name;
    int bg;
    /**
     * The index is set explicitly and differs from the declaration order: IR is declared first but
     * has index 1, and Light has index 0. Code that sorts by index must not rely on ordinal().
     */
    int index;
    /**
     * A second background drawable for the same tile; IR and Panel share one, as do Light and
     * Other.
     */
    int shadowbg;
    DeviceType(int index,String key, DevTypeEnum type, int name,int bg,int shadowbg) {
        this.key = key;
        this.index = index;
        this.type = type;
        this.name = name;
        this.bg = bg;
        this.shadowbg = shadowbg;
    }

    public String getKey() {
        return key;
    }

    public int getShadowbg() {
        return shadowbg;
    }

    public int getBg() {
        return bg;
    }
    /**
     * A linear scan with identity comparison; a null type or an unlisted DevTypeEnum gives Other.
     */
    public static DeviceType getValue(DevTypeEnum type){
        for(DeviceType item:values()){
            if(item.getType()==type){
                return item;
            }
        }
        return Other;
    }
    /**
     * StringUtils.equals compares the stored key text, so "Light" finds Light, while a differently
     * cased "light" falls back to Other.
     */
    public static DeviceType getValue(String key){
        for(DeviceType item:values()){
            if(StringUtils.equals(item.getKey(),key)){
                return item;
            }
        }
        return Other;
    }
    public int getIndex() {
        return index;
    }
    public DevTypeEnum getType() {
        return type;
    }

    public int getName() {
        return name;
    }
}
