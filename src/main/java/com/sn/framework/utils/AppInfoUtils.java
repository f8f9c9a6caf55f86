/*
 * Reads the app's own version name and code from the package manager, falling back to "" or -1 on
 * failure.
 */
package com.sn.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppInfoUtils {

	/**
	 * Flags 0 asks for basic package info only, which is enough for the version fields.
	 */
	private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	/** 版本名称，取不到时返回空串 */
	public static String getAppVersion(Context context) {
		try {
			String name = getPackageInfo(context).versionName;
			// versionName can be null when the manifest sets none.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 版本号，取不到时返回 -1 */
	public static int getAppVersionCode(Context context) {
		try {
			return getPackageInfo(context).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
