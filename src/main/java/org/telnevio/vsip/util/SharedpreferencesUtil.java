/*
 * Reads and writes application settings in one private SharedPreferences file. The static
 * accessors look the file up through the application context on every call and commit each write
 * synchronously. The float accessors are instance methods that use the preferences and editor
 * captured by the constructor. The type maps start empty and are filled only by setters run in the
 * current process, so gPrefClass knows a key only after it has been set since start-up;
 * setLongValue and remove leave the maps untouched. INVOKE_PARSE is a fixed table from
 * configuration keys to method names.
 */
package org.telnevio.vsip.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;
import org.telnevio.vsip.VsipApplication;
import org.telnevio.vsip.VsipNativeService;

/**
 * Wraps the SHARED_PREF_TELNEVIO_VSIP preferences file. Most setters also record the key in an
 * in-memory map per type for gPrefClass.
 */
public class SharedpreferencesUtil {
	private static final String TAG = VsipNativeService.class.getCanonicalName();
	/**
	 * Each of the four type maps is an anonymous HashMap subclass with an empty initializer, so it
	 * starts empty. gPrefClass reads only their keys, and the stored values serve no other use
	 * here. Only this map is public.
	 */
	public static final HashMap<String, String> STRING_PREFS = new HashMap<String, String>() {
		{

		}
	};

	// BOOL_PREFS
	private static final HashMap<String, Boolean> BOOLEAN_PREFS = new HashMap<String, Boolean>() {
		{

		}
	};

	// FLOAT_PREFS
	private static final HashMap<String, Float> FLOAT_PREFS = new HashMap<String, Float>() {
		{

		}
	};

	// INT_PREFS
	private static final HashMap<String, Integer> INT_PREFS = new HashMap<String, Integer>() {
		{

		}
	};

	// 配置项与对应设置方法名
	public static final HashMap<String, String> INVOKE_PARSE = new HashMap<String, String>() {
		{
			// LDAP配置
			put("LDAP_HOST", "setLdapHost");
			put("LDAP_PORT", "setLdapPort");
			put("LDAP_PASSWD", "setLdapPasswd");
			put("LDAP_BIND_DN", "setLdapBindDn");
			put("LDAP_NAME_ENTRY", "setLdapNameEntry");
			put("LDAP_NUM_ENTRY", "setLdapNumEntry");
			put("LDAP_INCALL_FILTER", "setLdapIncallFilter");
			put("LDAP_OUTCALL_FILTER", "setLdapOutcallFilter");
			put("LDAP_CONTACT_FILTER", "setLdapContactFilter");

			// h264参数配置
			put("VSIP_H246_IDR", "setIDR");
			put("VSIP_H264_LEVEL", "setLevel");
			put("VSIP_H264_PROFILE", "setProfile");
			// ACL参数配置
			put("VSIP_ENABLE_ACL", "setACL");
			put("VSIP_ENABLE_ACL", "setACL");

			// LOG日志配置
			put("VSIP_LOG_LEVEL", "setLogLevel");

			// DTMF模式
			put("VSIP_DTMF_MODE", "setDTMFMode");

			// 图像质量配置
			put("VSIP_VIDEO_IMAGE_QUALITY", "setImageQuality");

			// 视频配置
			put("VSIP_H264_PACKAGE_MODE", "setH264PackageMode");
			put("VSIP_RESOLUTION_CONTROL", "setOpenResolutionControl");
			put("VSIP_ERROR_CONCEAL", "setOpenErrorConceal");
			put("VSIP_DBC_MIN_BR", "setDBCMinBr");
			put("VSIP_DBC_MAX_BR", "setDBCMaxBr");
			put("VSIP_IS_OPEN_VP8_DBC", "setOpenDBC");
			put("VSIP_IS_OPEN_VP8_RPSL", "setOpenVP8RPSI");
			put("VSIP_IS_OPEN_FIR", "setOpenFir");
			put("VSIP_IS_OPEN_TMMBR", "setOpenTmmbr");
			put("VSIP_IS_OPEN_NACK_PLI", "setOpenNackPli");
			put("VSIP_IS_OPEN_NACK", "setOpenNACK");
			put("VSIP_IS_OPEN_FEC", "setOpenFEC");
			put("VSIP_IS_OPEN_CNG", "setOpenCNG");

			// These entries name reset or restart actions rather than plain value setters.
			put("RESTART_TRANSPORT", "restartTransport");
			put("DO_NOT_DISTURB", "setDisturb");
			put("RESET_SIP_NAMESERVER", "resetSipNameServer");
			put("RESET_AUDIO_CODECS", "resetAudioCodecs");
			put("RESET_VIDEO_CODECS", "resetVideoCodecs");
			put("VSIP_RFC2833_PAYLOAD", "setRFC2833");
			put("VSIP_H264_PAYLOAD", "setH264PAYLOAD");

			put("RESET_SESSION_TIMMER", "resetSessionTimmer");
		}
	};

	private Context context;
	/**
	 * Captured once per instance and used by the float accessors; the static methods fetch a fresh
	 * SharedPreferences on each call.
	 */
	private SharedPreferences preferences;
	/**
	 * One editor is reused for every setFloatValue call on this instance.
	 */
	private SharedPreferences.Editor editor;

	public SharedpreferencesUtil() {
		// 获取context
		context = VsipApplication.getContext();
		preferences = context.getSharedPreferences(
				"SHARED_PREF_TELNEVIO_VSIP", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public static boolean getBooleanValue(String key, boolean defaultValue) {
		SharedPreferences preferences = VsipApplication.getContext().getSharedPreferences(
				"SHARED_PREF_TELNEVIO_VSIP", Context.MODE_PRIVATE);

		// Returns defaultValue when the key is absent; Android's getBoolean throws
		// ClassCastException if the key holds a value of another type.
		return preferences.getBoolean(key, defaultValue);
	}

	public static void setBooleanValue(String key, boolean value) {
		// The map is updated before the write, so gPrefClass reports the key even if the commit
		// fails.
		BOOLEAN_PREFS.put(key, value);
		SharedPreferences preferences = VsipApplication.getContext().getSharedPreferences(
				"SHARED_PREF_TELNEVIO_VSIP", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		// commit writes to disk synchronously and returns a success flag, which is ignored here;
		// on the main thread it blocks until the write finishes.
		editor.commit();
	}

	// INT
	public static int getIntValue(String key, int defaultValue) {
		SharedPreferences preferences = VsipApplication.getContext().getSharedPreferences(
				"SHARED_PREF_TELNEVIO_VSIP", Context.MODE_PRIVATE);
		return preferences.getInt(key, defaultValue);
	}

	public static void setIntValue(String key, int value) {
		INT_PREFS.put(key,  value);
		SharedPreferences preferences = VsipApplication.getContext().getSharedPreferences(
				"SHARED_PREF_TELNEVIO_VSIP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	// Long
	public static long getLongValue(String key, long defaultValue) {
		SharedPreferences preferences = VsipApplication.getContext().getSharedPreferences(
				"SHARED_PREF_TELNEVIO_VSIP", Context.MODE_PRIVATE);
		return preferences.getLong(key, defaultValue);
	}

	public static void setLongValue(String key, long value) {
		// Unlike the other setters, this one records the key in no type map, so gPrefClass returns
		// null for long keys.
		SharedPreferences preferences = VsipApplication.getContext().getSharedPreferences(
				"SHARED_PREF_TELNEVIO_VSIP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	// FLOAT
	public void setFloatValue(String key, float value) {
		// Writes through the editor created in the constructor, so commit also flushes any other
		// edits pending on that editor.
		FLOAT_PREFS.put(key, value);
		editor.putFloat(key, value);
		editor.commit();
	}

	public Float getFloatValue(String key, float defaultValue) {

		return preferences.getFloat(key, defaultValue);
	}

	// String
	public static String getStringValue(String key, String defaultValue) {
		SharedPreferences preferences = VsipApplication.getContext().getSharedPreferences(
				"SHARED_PREF_TELNEVIO_VSIP", Context.MODE_PRIVATE);
		return preferences.getString(key, defaultValue);
	}

	public static void setStringValue(String key, String value) {
		// Both the map and the file accept null. SharedPreferences treats putString with null as
		// removing the key, yet the map still reports it as a String key.
		STRING_PREFS.put(key, value);
		SharedPreferences preferences = VsipApplication.getContext().getSharedPreferences(
				"SHARED_PREF_TELNEVIO_VSIP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	// remove唯一键值对
	public static void remove(String key) {
		SharedPreferences preferences = VsipApplication.getContext().getSharedPreferences(
				"SHARED_PREF_TELNEVIO_VSIP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Only the file entry is removed. The key stays in whichever type map holds it, so
		// gPrefClass still reports its old type.
		editor.remove(key);
		editor.commit();
	}

	// 序列化SIP设置
	public JSONObject serializeSipSettings() {

		return new JSONObject();
	}

	// 外部存储。
	private static File getSubFolder(Context ctxt, String subFolder,
			boolean preferCache) {
		// Returns null when no writable storage root exists; otherwise the sub folder is created
		// if missing, and the result of mkdirs is not checked.
		File root = getStorageFolder(ctxt, preferCache);
		if (root != null) {
			root = new File(root.getAbsoluteFile() + File.separator + subFolder);
			root.mkdirs();
		}
		return root;
	}

	private static File getStorageFolder(Context ctxt, boolean preferCache) {
		// External storage is used unless it is not writable or the caller prefers the cache. The
		// chosen root gets a fixed subfolder, and an unwritable root gives null.
		File root = Environment.getExternalStorageDirectory();
		if (!root.canWrite() || preferCache) {
			root = ctxt.getCacheDir();
		}

		if (root.canWrite()) {
			root = new File(root.getAbsolutePath() + File.separator
					+ "CSipSimple");
			if (!root.exists()) {
				root.mkdirs();
			}
		} else {
			root = null;
		}
		return root;
	}

	public void resetAllDefaultValues() {

	}

	// Class key值所对应的类别.
	public static Class<?> gPrefClass(String key) {
		// Maps are checked in the order String, Boolean, Float, Integer, so a key set with more
		// than one type reports the first. Int keys give the primitive int.class (Integer.TYPE)
		// and the others give boxed classes; an unknown key gives null.
		Class<?> classz = null;
		if (STRING_PREFS.containsKey(key)) {
			classz = String.class;
		} else if (BOOLEAN_PREFS.containsKey(key)) {
			classz = Boolean.class;
		} else if (FLOAT_PREFS.containsKey(key)) {
			classz = Float.class;
		} else if (INT_PREFS.containsKey(key)) {
			classz = Integer.TYPE;
		}

		return classz;
	}

}
