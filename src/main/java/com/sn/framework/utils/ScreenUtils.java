/*
 * Reads screen size in pixels and works out the physical diagonal in inches from the display
 * metrics.
 */
package com.sn.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

	/** 当前方向下的屏幕宽度（px） */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 当前方向下的屏幕高度（px） */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 屏幕对角线长度（英寸）；context 为 null 时返回 0 */
	public static float getScreenInch(Context context) {
		if (context == null) {
			return 0f;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// xdpi and ydpi are physical pixels per inch on each axis; e.g. 1080x1920 at 480 dpi gives
		// 2.25 and 4.0 inches, diagonal about 4.59.
		double w = dm.widthPixels / (double) dm.xdpi;
		double h = dm.heightPixels / (double) dm.ydpi;
		return (float) Math.sqrt(w * w + h * h);
	}
}
