/*
 * Maps each kind of addable AI device to a numeric type code, a label string resource and an icon
 * drawable resource; hmDevice and aiDevice share the same icon.
 */
package com.sn.nhui.def;

import com.sn.nhui.R;

public enum AIDeviceType {
    hmDevice(2, R.string.ai_hm,R.drawable.lib_ctrl_add_ai),
    nr500(1, R.string.ai_nr500,R.drawable.lib_ctrl_add_sn8002),
    aiDevice(0, R.string.ai_aidevice,R.drawable.lib_ctrl_add_ai);
    int type;
    int name;
    int icon;

    AIDeviceType(int type, int name, int icon) {
        this.type = type;
        this.name = name;
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public int getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
