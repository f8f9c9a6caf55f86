package com.sn.nhui.def;

import com.sn.nhui.R;

/**
 * Sub-device kinds offered when adding a sub-device: Zigbee (silicon) devices of the current
 * gateway, or a Baidu AI speaker.
 */
public enum SubDeviceType {
    silicon(R.string.sub_type_silicon, R.drawable.lib_ctrl_add_silicon),
    aivolume(R.string.add_ai_volume, R.drawable.lib_ctrl_add_ai);
    int name;
    int icon;

    SubDeviceType(int name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public int getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
