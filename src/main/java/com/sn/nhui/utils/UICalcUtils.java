/*
 * Computes device tile sizes in pixels: the height adds the shadow dimension, and the width halves
 * the screen width left after the gap and both side margins.
 */
package com.sn.nhui.utils;

import android.content.Context;

import com.sn.framework.utils.DensityUtils;
import com.sn.framework.utils.ScreenUtils;
import com.sn.nhui.R;

public class UICalcUtils {
	public static int getDeviceItemHeight(Context context, int itemHeight) {
		return itemHeight + context.getResources().getDimensionPixelSize(R.dimen.shadow_height);
	}

	// 两列布局：屏幕宽度减去列间距和左右边距后平分
	public static int getDeviceItemWidth(Context context) {
		// For example, a 1080 px screen with a 30 px gap and 45 px margins gives (1080 − 30 − 90)
		// / 2 = 480.
		return (int) ((ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 10.0f) - context.getResources().getDimension(R.dimen.page_title_marginleft) * 2) / 2.0f);
	}
}
