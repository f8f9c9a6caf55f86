/*
 * Parses hex color strings into opaque ARGB ints and builds oval drawables, plain or with a
 * selectable state list; the context parameters are used only for the stroke width.
 */
package com.sn.framework.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 颜色与圆形色块
 */
public class ColorUtils {

	/**
	 * 把 "rrggbb" 十六进制串（可带 # 前缀）转成不透明颜色；空串或格式错误返回 0。
	 */
	public static int getColor(Context context, String value) {
		// context is not used; the default 0 is fully transparent.
		return getColor(value, 0);
	}

	/**
	 * 把 "rrggbb" 十六进制串（可带 # 前缀）转成不透明颜色；null、空串或格式错误返回 defColor。
	 */
	public static int getColor(String value, int defColor) {
		if (value == null) {
			return defColor;
		}
		String hex = value.trim();
		if (hex.startsWith("#")) {
			hex = hex.substring(1);
		}
		// More than 6 digits is rejected, so an alpha part cannot be given, e.g. "80FF0000" yields
		// defColor.
		if (hex.length() == 0 || hex.length() > 6) {
			return defColor;
		}
		try {
			// OR with BLACK forces alpha to FF: "#336699" gives 0xFF336699, while a short "fff"
			// gives 0xFF000FFF, not white.
			return Color.BLACK | Integer.parseInt(hex, 16);
		} catch (NumberFormatException e) {
			return defColor;
		}
	}

	/** 填充 color 的圆 */
	public static Drawable getColorCircleDrawable(Context context, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(color);
		return drawable;
	}

	/**
	 * 可选中的圆：平时填充 color、描边 selectedColor；选中（checked/selected/pressed）时整圆填充
	 * selectedColor。
	 */
	public static Drawable getColorCircleSelectedDrawable(Context context, int color, int selectedColor) {
		// The stroke is 1dp converted to pixels for this screen.
		int stroke = DensityUtils.dp2px(context, 1);
		GradientDrawable normal = new GradientDrawable();
		normal.setShape(GradientDrawable.OVAL);
		normal.setColor(color);
		normal.setStroke(stroke, selectedColor);

		GradientDrawable selected = new GradientDrawable();
		selected.setShape(GradientDrawable.OVAL);
		selected.setColor(selectedColor);
		selected.setStroke(stroke, selectedColor);

		// The first matching state set wins, so the empty set has to be added last as the
		// fallback.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_checked}, selected);
		drawable.addState(new int[]{android.R.attr.state_selected}, selected);
		drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
		drawable.addState(new int[]{}, normal);
		return drawable;
	}
}
