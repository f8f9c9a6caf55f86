/*
 * Null-safe string checks plus locale tests that tell simplified from traditional Chinese.
 */
package com.sn.framework.utils;

import android.content.Context;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null 或长度为 0 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 两个都为 null 时相等 */
	public static boolean equals(String str1, String str2) {
		// Case-sensitive; null and "" are not equal.
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	public static boolean equalsIgnoreCase(String str1, String str2) {
		// Same null rule as equals, with case ignored.
		return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
	}

	/**
	 * 不含非法字符：引号、反斜杠、尖括号、&、% 以及控制字符（含换行）。
	 */
	public static boolean isStringLegal(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Below 0x20 covers tab and newline and 0x7f is DEL; e.g. "a&b" fails, Chinese text
			// passes, and "" passes because the loop never runs.
			if (c < 0x20 || c == 0x7f || "'\"\\<>&%".indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}

	private static Locale getLocale(Context context) {
		// Uses the configuration's primary locale.
		return context.getResources().getConfiguration().locale;
	}

	/** 当前界面语言为中文（简体）：zh 且不是台湾、香港、澳门 */
	public static boolean isZh(Context context) {
		Locale locale = getLocale(context);
		// E.g. zh_CN and a bare "zh" with no country count as simplified, while zh_TW does not.
		return "zh".equals(locale.getLanguage()) && !isTraditionalRegion(locale);
	}

	/** 当前界面语言为繁体中文（台湾、香港、澳门） */
	public static boolean isZhTW(Context context) {
		Locale locale = getLocale(context);
		return "zh".equals(locale.getLanguage()) && isTraditionalRegion(locale);
	}

	/** 当前界面语言为简体中文，同 isZh */
	public static boolean isZhSimple(Context context) {
		return isZh(context);
	}

	/**
	 * Only the country decides; the script part of the locale is not read.
	 */
	private static boolean isTraditionalRegion(Locale locale) {
		String country = locale.getCountry();
		return "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
	}
}
