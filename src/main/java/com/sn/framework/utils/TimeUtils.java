/*
 * Formats and compares millisecond timestamps and reads year, month and day from a Date, always in
 * the device's default time zone and locale. Each call builds its own Calendar or
 * SimpleDateFormat, so no formatter object is shared between calls or threads.
 */
package com.sn.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具（本地时区）
 */
public class TimeUtils {

	/** 按 format 格式化毫秒时间 */
	public static String getTimeByFormat(long millis, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
	}

	/** 两个毫秒时间是否在同一天 */
	public static boolean isSameDay(long millis1, long millis2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(millis1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(millis2);
		// Same day means equal year and equal day of year. For example, 23:59 on 31 December and
		// 00:01 on 1 January differ in both fields.
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	private static Calendar toCalendar(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	public static int returnYear(Date date) {
		return toCalendar(date).get(Calendar.YEAR);
	}

	/** 月份从 0 开始（一月为 0） */
	public static int returnMonth(Date date) {
		return toCalendar(date).get(Calendar.MONTH);
	}

	public static int returnDayOfMonth(Date date) {
		return toCalendar(date).get(Calendar.DAY_OF_MONTH);
	}
}
