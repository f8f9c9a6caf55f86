/*
 * Creates a tint manager for the activity, enables it, then sets the color from colorRes, each
 * step reapplying the bar color, and returns it for later changes.
 */
package com.sn.framework.manager.systembar;

import android.app.Activity;

/**
 * 状态栏初始化
 */
public class SystemBarTools {

    /** 为 activity 启用状态栏着色，颜色取颜色资源 colorRes */
    public static SystemBarTintManager initStatusBarTintManager(Activity activity, int colorRes) {
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorRes);
        return tintManager;
    }
}
