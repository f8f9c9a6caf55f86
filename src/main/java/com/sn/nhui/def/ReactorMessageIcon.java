/*
 * Lists the notice icons as asset paths under a "lib:" prefix and a noticeModel folder, each
 * constant named after its file without the extension. getValue maps a path back to a constant,
 * and getRes maps a constant to a resource id by handing the stored path to SourceUtils together
 * with a Context.
 */
package com.sn.nhui.def;

import android.content.Context;

import com.sn.nhui.utils.SourceUtils;

public enum ReactorMessageIcon {
    lib_dev_alarm_default("lib:noticeModel/lib_dev_alarm_default.png"),
    lib_dev_alarm_sound("lib:noticeModel/lib_dev_alarm_sound.png"),
    lib_dev_curtain_close("lib:noticeModel/lib_dev_curtain_close.png"),
    lib_dev_curtain_open_half("lib:noticeModel/lib_dev_curtain_open_half.png"),
    lib_dev_curtain_open("lib:noticeModel/lib_dev_curtain_open.png"),
    lib_dev_defence("lib:noticeModel/lib_dev_defence.png"),
    lib_dev_disarm("lib:noticeModel/lib_dev_disarm.png"),
    lib_dev_door_close("lib:noticeModel/lib_dev_door_close.png"),
    lib_dev_door_open("lib:noticeModel/lib_dev_door_open.png"),
    lib_dev_frog("lib:noticeModel/lib_dev_frog.png"),
    lib_dev_gas("lib:noticeModel/lib_dev_gas.png"),
    lib_dev_immersion("lib:noticeModel/lib_dev_immersion.png"),
    lib_dev_infrared("lib:noticeModel/lib_dev_infrared.png"),
    lib_dev_light_off("lib:noticeModel/lib_dev_light_off.png"),
    lib_dev_light_on("lib:noticeModel/lib_dev_light_on.png"),
    lib_dev_lock("lib:noticeModel/lib_dev_lock.png"),
    lib_dev_temp_high("lib:noticeModel/lib_dev_temp_high.png"),
    lib_dev_temp_low("lib:noticeModel/lib_dev_temp_low.png"),
    lib_dev_unlock("lib:noticeModel/lib_dev_unlock.png"),
    lib_dev_volume_1("lib:noticeModel/lib_dev_volume_1.png"),
    lib_dev_volume_2("lib:noticeModel/lib_dev_volume_2.png"),
    lib_dev_volume_3("lib:noticeModel/lib_dev_volume_3.png"),
    lib_dev_volume_4("lib:noticeModel/lib_dev_volume_4.png"),
    lib_dev_volume_5("lib:noticeModel/lib_dev_volume_5.png");

    final String iconName;

    ReactorMessageIcon(String iconName) {
        this.iconName = iconName;
    }

    public String getIconName() {
        return iconName;
    }

    /**
     * Needs the full prefixed path, not the bare constant name: "lib_dev_gas" matches nothing,
     * while "lib:noticeModel/lib_dev_gas.png" returns lib_dev_gas. The comparison is exact and
     * case-sensitive, and a null or unknown argument returns null.
     */
    public static ReactorMessageIcon getValue(String iconName) {
        for (ReactorMessageIcon icon : values()) {
            if (icon.getIconName().equals(iconName)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Resolution is left wholly to SourceUtils; this enum only supplies the stored path.
     */
    public int getRes(Context context) {
        return SourceUtils.getSourceRes(context, iconName);
    }
}
