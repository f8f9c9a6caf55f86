/*
 * Catalogues the thirteen scene, link and timer icons, each pairing a string index with a normal
 * and an edit drawable. Three list builders give the icon choices for scenes, links and timers by
 * dropping the default icons that belong to the other two. getValue turns an index string back
 * into a constant, with a fallback the caller supplies.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nhui.R;

import java.util.ArrayList;
import java.util.List;

public enum SceneIcon {
    lib_ctrl_scene_athome("lib_ctrl_scene_athome", R.drawable.lib_ctrl_scene_athome, R.drawable.lib_ctrl_scene_athome_edit),
    lib_ctrl_scene_eating("lib_ctrl_scene_eating", R.drawable.lib_ctrl_scene_eating, R.drawable.lib_ctrl_scene_eating_edit),
    lib_ctrl_scene_entertainment("lib_ctrl_scene_entertainment", R.drawable.lib_ctrl_scene_entertainment, R.drawable.lib_ctrl_scene_entertainment_edit),
    lib_ctrl_scene_lamp_off("lib_ctrl_scene_lamp_off", R.drawable.lib_ctrl_scene_lamp_off, R.drawable.lib_ctrl_scene_lamp_off_edit),
    lib_ctrl_scene_lamp_on("lib_ctrl_scene_lamp_on", R.drawable.lib_ctrl_scene_lamp_on, R.drawable.lib_ctrl_scene_lamp_on_edit),
    lib_ctrl_scene_leavehome("lib_ctrl_scene_leavehome", R.drawable.lib_ctrl_scene_leavehome, R.drawable.lib_ctrl_scene_leavehome_edit),
    lib_ctrl_scene_morning("lib_ctrl_scene_morning", R.drawable.lib_ctrl_scene_morning, R.drawable.lib_ctrl_scene_morning_edit),
    lib_ctrl_scene_relaxation("lib_ctrl_scene_relaxation", R.drawable.lib_ctrl_scene_relaxation, R.drawable.lib_ctrl_scene_relaxation_edit),
    lib_ctrl_scene_sleep("lib_ctrl_scene_sleep", R.drawable.lib_ctrl_scene_sleep, R.drawable.lib_ctrl_scene_sleep_edit),
    lib_ctrl_scene_viewing("lib_ctrl_scene_viewing", R.drawable.lib_ctrl_scene_viewing, R.drawable.lib_ctrl_scene_viewing_edit),
    lib_ctrl_scene_oth("lib_ctrl_scene_oth", R.drawable.lib_ctrl_scene_oth, R.drawable.lib_ctrl_scene_oth_edit),
    lib_ctrl_link_default("lib_ctrl_link_default", R.drawable.lib_ctrl_link_default, R.drawable.lib_ctrl_link_default_edit),
    lib_ctrl_time_default("lib_ctrl_time_default", R.drawable.lib_ctrl_time_default, R.drawable.lib_ctrl_time_default_edit);

    /**
     * Every index equals its constant's name, so name() and getIndex() give the same string for
     * all thirteen.
     */
    SceneIcon(String index, int icon, int iconEdit) {
        this.index = index;
        this.icon = icon;
        this.iconEdit = iconEdit;
    }

    String index;
    int icon;
    int iconEdit;

    /**
     * Builds a fresh list on each call, in declaration order, keeping the ten named scenes plus
     * lib_ctrl_scene_oth, 11 in all. A constant added later appears here unless this test excludes
     * it.
     */
    public static List<SceneIcon> getSceneIcons() {
        List<SceneIcon> list = new ArrayList<SceneIcon>();
        for (SceneIcon icon : values()) {
            if (icon != lib_ctrl_link_default && icon != lib_ctrl_time_default) {
                list.add(icon);
            }
        }
        return list;
    }

    /**
     * Keeps the ten named scenes and lib_ctrl_link_default, dropping the other two defaults, 11 in
     * all.
     */
    public static List<SceneIcon> getLinkIcons() {
        List<SceneIcon> list = new ArrayList<SceneIcon>();
        for (SceneIcon icon : values()) {
            if (icon != lib_ctrl_scene_oth && icon != lib_ctrl_time_default) {
                list.add(icon);
            }
        }
        return list;
    }

    /**
     * Same rule for timers: the ten named scenes plus lib_ctrl_time_default, 11 icons.
     */
    public static List<SceneIcon> getTimerIcons() {
        List<SceneIcon> list = new ArrayList<SceneIcon>();
        for (SceneIcon icon : values()) {
            if (icon != lib_ctrl_scene_oth && icon != lib_ctrl_link_default) {
                list.add(icon);
            }
        }
        return list;
    }

    public String getIndex() {
        return index;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconEdit() {
        return iconEdit;
    }

    /**
     * Unlike the null-returning lookups in this package, an unmatched index here returns def,
     * which may itself be null.
     */
    public static SceneIcon getValue(String index, SceneIcon def) {
        for (SceneIcon icon : values()) {
            if (StringUtils.equals(icon.index, index)) {
                return icon;
            }
        }

        return def;
    }

}
