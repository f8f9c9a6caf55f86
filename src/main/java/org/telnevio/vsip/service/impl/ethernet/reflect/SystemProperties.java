package org.telnevio.vsip.service.impl.ethernet.reflect;

import java.lang.reflect.Method;

import org.telnevio.vsip.util.Log;

/**
 * Reads system properties through the platform's hidden android.os.SystemProperties, found by
 * reflection. When it cannot be reached, or a property is unset, the default is returned.
 */
public class SystemProperties extends Reflection {
	private static final String TAG = "SystemProperties";
	private static final String SYSTEMPROPERTIES_CLASSNAME = "android.os.SystemProperties";

	private static String getRaw(String key) {
		try {
			Class<?> cla = Class.forName(SYSTEMPROPERTIES_CLASSNAME);
			Method method = cla.getMethod("get", String.class);
			return (String) method.invoke(null, key);
		} catch (Exception e) {
			Log.e(TAG, "get " + key + " failed: " + e);
			return "";
		}
	}

	/**
	 * The value, or "" when unset.
	 */
	public static String get(String key) {
		String value = getRaw(key);
		return value == null ? "" : value;
	}

	/**
	 * "1", "y", "yes", "on" and "true" read as true, "0", "n", "no", "off" and "false" as false;
	 * anything else, unset included, gives def.
	 */
	public static boolean getBoolean(String key, boolean def) {
		String value = get(key).trim().toLowerCase();
		if (value.equals("1") || value.equals("y") || value.equals("yes") || value.equals("on")
				|| value.equals("true")) {
			return true;
		}
		if (value.equals("0") || value.equals("n") || value.equals("no") || value.equals("off")
				|| value.equals("false")) {
			return false;
		}
		return def;
	}

	/**
	 * The value as a decimal int, or def when unset or not a number.
	 */
	public static int getInt(String key, int def) {
		String value = get(key).trim();
		try {
			return value.length() == 0 ? def : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
