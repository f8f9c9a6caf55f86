/*
 * Every method checks the level constant, drops null messages, and writes under the shared tag
 * with the caller's tag as a prefix.
 */
package com.sn.framework.utils;

import android.util.Log;

import com.sn.framework.base.UIConstants;

/**
 * 日志输出：logcat 中统一使用 UIConstants.LOGGER_TAG，来源标签作为消息前缀。
 * UIConstants.LOG_LEVEL 越大输出越多：4 debug, 3 info, 2 warn, 1 error, 0 及以下不输出。
 */
public class Logger {

	private static String contactMsg(String tag, String msg) {
		// E.g. tag "Main" and message "start" give "[Main]start", with no space between.
		return "[" + tag + "]" + msg;
	}

	public static void d(String tag, String msg) {
		// Null messages are dropped silently instead of being passed to Log.
		if (UIConstants.LOG_LEVEL >= 4 && msg != null) {
			Log.d(UIConstants.LOGGER_TAG, contactMsg(tag, msg));
		}
	}

	public static void i(String tag, String msg) {
		if (UIConstants.LOG_LEVEL >= 3 && msg != null) {
			Log.i(UIConstants.LOGGER_TAG, contactMsg(tag, msg));
		}
	}

	public static void w(String tag, String msg) {
		if (UIConstants.LOG_LEVEL >= 2 && msg != null) {
			Log.w(UIConstants.LOGGER_TAG, contactMsg(tag, msg));
		}
	}

	public static void e(String tag, String msg) {
		if (UIConstants.LOG_LEVEL >= 1 && msg != null) {
			Log.e(UIConstants.LOGGER_TAG, contactMsg(tag, msg));
		}
	}

	/**
	 * The throwable is logged only with a non-null message, so e(tag, null, tr) logs nothing.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (UIConstants.LOG_LEVEL >= 1 && msg != null) {
			Log.e(UIConstants.LOGGER_TAG, contactMsg(tag, msg), tr);
		}
	}
}
