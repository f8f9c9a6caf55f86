/*
 * Prepares the window once in the constructor according to the API level, then keeps an enabled
 * flag and a tint color and reapplies them through apply after each change. On 5.0 and later no
 * extra view exists and the window's own status bar color is set. Before that a view as tall as
 * the status bar is added to the top of the decor view and colored instead. setStatusBarDarkMode
 * works on any activity's decor flags, independently of this stored state.
 */
package com.sn.framework.manager.systembar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：Android 5.0 起直接设置窗口的状态栏颜色；4.4 上把状态栏设为半透明，在其下方放一个
 * 与状态栏同高的色块。未启用着色时状态栏透明。
 */
public class SystemBarTintManager {

    private final Activity mActivity;
    /**
     * Null on 5.0 and later; apply uses that to pick the window-color branch.
     */
    private final View mStatusBarTintView;
    private boolean mStatusBarTintEnabled;
    /**
     * Transparent until a color resource is set, so enabling alone shows no color.
     */
    private int mTintColor = Color.TRANSPARENT;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect once the window draws its own system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mStatusBarTintView = null;
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mStatusBarTintView = new View(activity);
            // Looks up the platform status bar height by name; if the lookup fails resId is 0 and
            // the block gets height 0, so nothing shows.
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
            // Full width, fixed height and TOP gravity pin the block to the top edge of the decor
            // view.
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, height, android.view.Gravity.TOP);
            ((android.view.ViewGroup) window.getDecorView()).addView(mStatusBarTintView, params);
        }
        // Tinting starts disabled, so this hides the block on older versions and makes the bar
        // transparent on 5.0 and later.
        apply();
    }

    /** 启用或关闭状态栏着色 */
    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        apply();
    }

    /** 状态栏颜色取颜色资源 res；res 为图片资源（如横幅背景）时状态栏透明，露出其下的图片 */
    public void setStatusBarTintResource(int res) {
        // Only color resources give a color; e.g. a color resource yields its value, while a
        // drawable resource such as a banner image yields transparent.
        mTintColor = "color".equals(mActivity.getResources().getResourceTypeName(res))
                ? mActivity.getResources().getColor(res) : Color.TRANSPARENT;
        apply();
    }

    /**
     * dark 为 true 时状态栏文字和图标用深色（适合浅色背景），否则用浅色。Android 6.0 起有效。
     */
    public void setStatusBarDarkMode(boolean dark, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clears just that bit, so other UI visibility flags are kept.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    private void apply() {
        // Disabling shows transparent but keeps mTintColor, so enabling again restores the earlier
        // color.
        int color = mStatusBarTintEnabled ? mTintColor : Color.TRANSPARENT;
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundColor(color);
            mStatusBarTintView.setVisibility(mStatusBarTintEnabled ? View.VISIBLE : View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().setStatusBarColor(color);
        }
    }
}
