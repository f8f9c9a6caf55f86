/*
 * Enum of UI colour themes, currently only Default, each with an index and a colour resource. The
 * chosen index is saved in SharedPreferences and mapped back to a constant when it is read.
 */
package com.sn.framework.interf;

import com.sn.framework.R;
import com.sn.framework.manager.ActivityStackManager;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.SharePreferenceUtils;

public enum UITheme {
    Default(0, R.color.statusbar_color);

    private static final String LOGTAG = UITheme.class.getCanonicalName();
    private final int idx;
    private final int resColor;

    UITheme(int idx, int color) {
        this.idx = idx;
        this.resColor = color;
    }

    public int getIdx() {
        return idx;
    }

    public int getResColor() {
        return this.resColor;
    }

    /**
     * Every index falls back to Default; for example, a stored 5 still returns Default.
     */
    public static UITheme getUITheme(int type) {

        switch (type) {
            case 0:
                return Default;

            default:
                return Default;
        }
    }

    /**
     * 获取用户主题色
     *
     * @return
     */
    public static UITheme getUserTheme() {
        // When no theme has been saved, the Default index 0 is used.
        int theme = SharePreferenceUtils.getInt(SPKey.theme, UITheme.Default.getIdx());
        Logger.i(LOGTAG, "~~~~~~~~~get theme~~~~~~~" + theme);
        return getUITheme(theme);
    }

    /**
     * 设置用户主题色
     * <p>
     * 注意，设置主题后，切记刷新标题栏
     *
     * @param uiTheme
     */
    public static void setUserTheme(UITheme uiTheme) {
        SharePreferenceUtils.updateInt(SPKey.theme, uiTheme.getIdx());
        Logger.i(LOGTAG, "~~~~~~~~~save theme~~~~~~~" + uiTheme.getIdx());
        ActivityStackManager.getInstance().updateUITheme(uiTheme);
    }

}
