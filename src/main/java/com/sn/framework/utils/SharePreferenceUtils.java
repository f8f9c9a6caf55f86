/*
 * Keeps the Application in a static field, and each read or write opens the same private
 * preferences file under the key string from SPKey.
 */
package com.sn.framework.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.sn.framework.interf.SPKey;

/**
 * UI 框架的配置存储，文件名 SPKey.SP_FILE_NAME。使用前须调用 setApplication，否则读写抛出
 * NullPointerException。
 */
public class SharePreferenceUtils {

	/**
	 * Static, so a single setApplication call serves every later read and write.
	 */
	private static Application mApplication;

	public static void setApplication(Application application) {
		mApplication = application;
	}

	private static SharedPreferences getPreferences() {
		return mApplication.getSharedPreferences(SPKey.SP_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(SPKey key, int defValue) {
		return getPreferences().getInt(key.getKey(), defValue);
	}

	public static void updateInt(SPKey key, int value) {
		// apply makes the new value visible to reads at once and writes to disk in the background.
		getPreferences().edit().putInt(key.getKey(), value).apply();
	}

	/** 没有保存过时返回 null */
	public static String getString(SPKey key) {
		return getPreferences().getString(key.getKey(), null);
	}

	public static void updateString(SPKey key, String value) {
		// A null value removes the key, so getString then returns null.
		getPreferences().edit().putString(key.getKey(), value).apply();
	}
}
