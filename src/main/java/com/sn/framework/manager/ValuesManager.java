/*
 * Holds arbitrary values in one process-wide in-memory map keyed by string, with typed put and get
 * methods. Each put boxes its value and ignores a null key. Each typed get returns the stored
 * object only when it is exactly the expected wrapper type, and otherwise returns null or the
 * caller's default. Values stay until removeValue or destroy, since nothing else in the class
 * removes them.
 */
package com.sn.framework.manager;

import com.sn.framework.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class ValuesManager {
	private Map<String, Object> map;
	private static final String LOGTAG = ValuesManager.class
			.getCanonicalName();
	private static ValuesManager manager;

	private ValuesManager() {
		map = new HashMap<String, Object>();
	}

	public static ValuesManager getInstance() {
		if (manager == null) {
			manager = new ValuesManager();
		}
		return manager;
	}

	public void putValue(String key, Object value) {
		Logger.d(LOGTAG, "putValue key->" + key);
		if (key != null) {
			map.put(key, value);
		}
	}
	/**
	 * Kept separate from the Object overload so a Map argument binds here; both store the map
	 * reference itself and log only the key.
	 */
	public void putValue(String key, Map<String, String> value) {
		Logger.d(LOGTAG, "putValue key->" + key);
		if (key != null) {
			map.put(key, value);
		}
	}

	/**
	 * Overload choice follows the static argument type: putValue(k, 5) stores an Integer,
	 * putValue(k, 5L) a Long.
	 */
	public void putValue(String key, String value) {
		Logger.d(LOGTAG, "putValue key->" + key + ",value->" + value);
		if (key != null) {
			map.put(key, value);
		}
	}

	public void putValue(String key, boolean value) {
		Logger.d(LOGTAG, "putValue key->" + key + ",value->" + value);
		if (key != null) {
			map.put(key, value);
		}
	}

	public void putValue(String key, long value) {
		Logger.d(LOGTAG, "putValue key->" + key + ",value->" + value);
		if (key != null) {
			map.put(key, value);
		}
	}

	public void putValue(String key, int value) {
		Logger.d(LOGTAG, "putValue key->" + key + ",value->" + value);
		if (key != null) {
			map.put(key, value);
		}
	}

	public void putValue(String key, float value) {
		Logger.d(LOGTAG, "putValue key->" + key + ",value->" + value);
		if (key != null) {
			map.put(key, value);
		}
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getMap(String key) {
		if (key != null) {
			Object obj = map.get(key);
			if (obj != null && obj instanceof Map) {
				return (Map<String, String>) obj;
			}
		}
		return null;
	}

	public String getString(String key) {
		if (key != null) {
			Object obj = map.get(key);
			if (obj != null && obj instanceof String) {
				Logger.d(LOGTAG, "getString key->" + key + ",value->" + obj);
				return (String) obj;
			}
		}
		return null;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		if (key != null) {
			Object obj = map.get(key);
			if (obj != null && obj instanceof Boolean) {
				Logger.d(LOGTAG, "getBoolean key->" + key + ",value->" + obj);
				defaultValue = (Boolean) obj;
			}
		}
		return defaultValue;
	}

	/**
	 * Matches Long only: a value stored by the int overload is an Integer, so getLong(k, 0) for it
	 * returns 0, and likewise across the other numeric getters.
	 */
	public long getLong(String key, long defaultValue) {
		if (key != null) {
			Object obj = map.get(key);
			if (obj != null && obj instanceof Long) {
				Logger.d(LOGTAG, "getLong key->" + key + ",value->" + obj);
				defaultValue = (Long) obj;
			}
		}
		return defaultValue;
	}

	public int getInt(String key, int defaultValue) {
		if (key != null) {
			Object obj = map.get(key);
			if (obj != null && obj instanceof Integer) {
				Logger.d(LOGTAG, "getInt key->" + key + ",value->" + obj);
				defaultValue = (Integer) obj;
			}
		}
		return defaultValue;
	}

	public float getFloat(String key, float defaultValue) {
		if (key != null) {
			Object obj = map.get(key);
			if (obj != null && obj instanceof Float) {
				Logger.d(LOGTAG, "getFloat key->" + key + ",value->" + obj);
				defaultValue = (Float) obj;
			}
		}
		return defaultValue;
	}

	public Object getObj(String key) {
		if (key != null) {
			return map.get(key);
		}
		return null;
	}

	public void removeValue(String key) {
		if (key != null) {
			map.remove(key);
		}
	}

	public void destroy() {
		Logger.d(LOGTAG, "clear all values");
		this.map.clear();
	}
}
