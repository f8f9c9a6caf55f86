/*
 * Checks strings against precompiled patterns; each check needs the whole string to match and
 * returns false for null.
 */
package com.sn.framework.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class PatternUtils {
	/**
	 * One or more digits, so "" and "12a" both fail.
	 */
	private static final Pattern DIGITAL = Pattern.compile("[0-9]+");
	/** 应用密码：6-16 位，只含字母和数字 */
	private static final Pattern APP_PWD = Pattern.compile("[A-Za-z0-9]{6,16}");
	/** 24 小时制时间 HH:mm，如 08:05、23:59 */
	private static final Pattern HH_MM = Pattern.compile("([01][0-9]|2[0-3]):[0-5][0-9]");

	/** 非空且全为数字 */
	public static boolean isDigital(String str) {
		return str != null && DIGITAL.matcher(str).matches();
	}

	public static boolean isAppPwdFormatLegal(String pwd) {
		return pwd != null && APP_PWD.matcher(pwd).matches();
	}

	/**
	 * Hours need two digits, so "8:05" and "24:00" fail.
	 */
	public static boolean isHHmm(String time) {
		return time != null && HH_MM.matcher(time).matches();
	}
}
