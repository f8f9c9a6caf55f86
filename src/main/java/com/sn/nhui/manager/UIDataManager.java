/*
 * Keeps values in one in-memory map behind a singleton, so code can pass objects by key. A value
 * is stored either under the caller's key or under a generated key that putValue returns. The
 * Intent variant stores the value and puts its generated key into the intent, so the receiving
 * side reads that extra and looks the value up here. Typed getters return a value only when its
 * boxed type matches exactly, and otherwise return null or the caller's default. Entries stay
 * until removeValue or destroy.
 */
package com.sn.nhui.manager;

import android.content.Intent;

import com.sn.nh.Logger;

import java.util.HashMap;
import java.util.Map;

public class UIDataManager {
	private static final String LOGTAG = UIDataManager.class.getCanonicalName();

	private Map<String, Object> map;

	/**
	 * Appended to generated keys; it only grows, and destroy does not reset it.
	 */
	private long keySeq;

	private static UIDataManager manager;

	private UIDataManager() {
		this.map = new HashMap<String, Object>();
	}

	/**
	 * 获取单例
	 * @return
	 */
	public static UIDataManager getInstance() {
		if (manager == null) {
			manager = new UIDataManager();
		}
		return manager;
	}

	/**
	 * 设置固定值
	 * @param key
	 * @param value
	 */
	public void putValue(String key, Object value) {
		Logger.d(LOGTAG, "putValue key->" + key);
		// A null key is ignored without error. A null value is stored and later reads the same as
		// a missing key.
		if (key != null) {
			this.map.put(key, value);
		}
	}

	/**
	 * 设置固定值
	 * @param key
	 * @param map
	 */
	public void putValue(String key, Map<String, String> map) {
		Logger.d(LOGTAG, "putValue key->" + key);
		if (key != null) {
			this.map.put(key, map);
		}
	}

	/**
	 * 设置固定值
	 * @param key
	 * @param value
	 */
	public void putValue(String key, String value) {
		Logger.d(LOGTAG, "putValue key->" + key + ",value->" + value);
		if (key != null) {
			this.map.put(key, value);
		}
	}

	/**
	 * 设置固定值
	 * @param key
	 * @param value
	 */
	public void putValue(String key, boolean value) {
		Logger.d(LOGTAG, "putValue key->" + key + ",value->" + value);
		if (key != null) {
			this.map.put(key, value);
		}
	}

	/**
	 * 设置固定值
	 * @param key
	 * @param value
	 */
	public void putValue(String key, long value) {
		Logger.d(LOGTAG, "putValue key->" + key + ",value->" + value);
		if (key != null) {
			this.map.put(key, value);
		}
	}

	/**
	 * 设置固定值
	 * @param key
	 * @param value
	 */
	public void putValue(String key, int value) {
		// Stored as a boxed Integer, so only getInt reads it back; getLong or getFloat on this key
		// return their defaults.
		Logger.d(LOGTAG, "putValue key->" + key + ",value->" + value);
		if (key != null) {
			this.map.put(key, value);
		}
	}

	/**
	 * 设置固定值
	 * @param key
	 * @param value
	 */
	public void putValue(String key, float value) {
		Logger.d(LOGTAG, "putValue key->" + key + ",value->" + value);
		if (key != null) {
			this.map.put(key, value);
		}
	}

	/**
	 * 将value存到内存，获取存取后的键值
	 * @param value
	 * @return
	 */
	public String putValue(Object value) {
		// Generated keys differ on each call, so successive puts through these overloads do not
		// overwrite each other.
		String key = getKey();
		this.map.put(key, value);
		return key;
	}

	/**
	 * 将value存到内存，获取存取后的键值
	 * @param value
	 * @return
	 */
	public String putValue(Map<String, String> value) {
		String key = getKey();
		this.map.put(key, value);
		return key;
	}

	/**
	 * 将value存到内存，获取存取后的键值
	 * @param value
	 * @return
	 */
	public String putValue(String value) {
		String key = getKey();
		this.map.put(key, value);
		return key;
	}

	/**
	 * 将value存到内存，获取存取后的键值
	 * @param value
	 * @return
	 */
	public String putValue(boolean value) {
		String key = getKey();
		this.map.put(key, value);
		return key;
	}

	/**
	 * 将value存到内存，获取存取后的键值
	 * @param value
	 * @return
	 */
	public String putValue(long value) {
		String key = getKey();
		this.map.put(key, value);
		return key;
	}

	/**
	 * 将value存到内存，获取存取后的键值
	 * @param value
	 * @return
	 */
	public String putValue(int value) {
		String key = getKey();
		this.map.put(key, value);
		return key;
	}

	/**
	 * 将value存到内存，获取存取后的键值
	 * @param value
	 * @return
	 */
	public String putValue(float value) {
		String key = getKey();
		this.map.put(key, value);
		return key;
	}

	private String getKey() {
		// The key is the current time in milliseconds plus a running counter, e.g. "1000_0", so
		// two puts in the same millisecond get different keys.
		return "" + System.currentTimeMillis() + "_" + (keySeq++);
	}

	/**
	 * 根据键值获取Map
	 * @param key
	 * @return
	 */
	public Map<String, String> getMap(String key) {
		Map<String, String> result = null;
		if (key != null) {
			Object obj = this.map.get(key);
			// Checks only that the object is a Map; this unchecked cast does not check the entry
			// types.
			if (obj != null && obj instanceof Map) {
				result = (Map<String, String>) obj;
			}
		}
		return result;
	}

	public String getString(String key) {
		String result = null;
		if (key != null) {
			Object obj = this.map.get(key);
			if (obj != null && obj instanceof String) {
				Logger.d(LOGTAG, "getString key->" + key + ",value->" + obj);
				result = (String) obj;
			}
		}
		return result;
	}

	public boolean getBoolean(String key, boolean def) {
		boolean result = def;
		if (key != null) {
			Object obj = this.map.get(key);
			if (obj != null && obj instanceof Boolean) {
				Logger.d(LOGTAG, "getBoolean key->" + key + ",value->" + obj);
				result = (Boolean) obj;
			}
		}
		return result;
	}

	public long getLong(String key, long def) {
		long result = def;
		if (key != null) {
			Object obj = this.map.get(key);
			// Only a boxed Long matches. For example, putValue("n", 5) stores an Integer, so
			// getLong("n", -1) returns -1.
			if (obj != null && obj instanceof Long) {
				Logger.d(LOGTAG, "getLong key->" + key + ",value->" + obj);
				result = (Long) obj;
			}
		}
		return result;
	}

	public int getInt(String key, int def) {
		int result = def;
		if (key != null) {
			Object obj = this.map.get(key);
			if (obj != null && obj instanceof Integer) {
				Logger.d(LOGTAG, "getInt key->" + key + ",value->" + obj);
				result = (Integer) obj;
			}
		}
		return result;
	}

	public float getFloat(String key, float def) {
		float result = def;
		if (key != null) {
			Object obj = this.map.get(key);
			if (obj != null && obj instanceof Float) {
				Logger.d(LOGTAG, "getFloat key->" + key + ",value->" + obj);
				result = (Float) obj;
			}
		}
		return result;
	}

	public Object getObj(String key) {
		Object obj = null;
		if (key != null) {
			obj = this.map.get(key);
		}
		return obj;
	}

	public String putValue(Intent intent, String key, Object value) {
		Logger.d(LOGTAG, "putValue key->" + key);
		// For example, key "user" at time 1000 stores the value under "user1000" and sets the
		// intent extra "user" to "user1000". Two calls with the same key in the same millisecond
		// get the same stored key, so the second replaces the first.
		String valueKey = key + System.currentTimeMillis();
		putValue(valueKey, value);
		intent.putExtra(key, valueKey);
		return valueKey;
	}

	public void removeValue(String key) {
		if (key != null) {
			this.map.remove(key);
		}
	}

	/**
	 * Clears the entries of every caller, since all callers share this one map.
	 */
	public void destroy() {
		Logger.d(LOGTAG, "clear all values");
		this.map.clear();
	}

	/**
	 * Builds a key such as "photo_1000" from a prefix and the time. Unlike the private getKey(),
	 * it stores nothing and adds no counter.
	 */
	public static String getKey(String type) {
		return type + "_" + System.currentTimeMillis();
	}
}
