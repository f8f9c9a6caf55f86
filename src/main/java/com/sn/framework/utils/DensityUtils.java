/*
 * Converts dp and dimen resources to pixels using the current display metrics.
 */
package com.sn.framework.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

	/** dp 转 px，四舍五入 */
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds half up, e.g. 1dp at density 1.5 gives 1.5 + 0.5 =
		// 2.
		return (int) (dp * density + 0.5f);
	}

	/** dimen 资源转 px */
	public static int dimen2px(Context context, int dimenRes) {
		return context.getResources().getDimensionPixelSize(dimenRes);
	}
}
