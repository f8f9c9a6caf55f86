/*
 * Parks objects in an in-memory map so that an Intent or Bundle needs to carry only a short string
 * key. The static helpers append the current time in milliseconds to the caller's key to make a
 * storage key, and store the object under it. They then put that storage key into the extras under
 * the caller's key; the receiving side reads the extra and passes it to getValue.
 */
package com.sn.framework.manager;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntentManager {
	private Map<String, Object> map;
	private static final String LOGTAG = IntentManager.class
			.getCanonicalName();
	private static IntentManager manager;
	private List<String> keyStack;	//最大只有20个，当大于20时将自动移除最早的下标，避免疯涨
	
	public static interface IRemoveIntentkeyListener {
		public void removeKey();
	}

	private IntentManager() {
		map = new HashMap<String, Object>();
		keyStack = new ArrayList<String>();
	}

	public static IntentManager getInstance() {
		if (manager == null) {
			manager = new IntentManager();
		}
		return manager;
	}

	public void putValue(String key, Object value) {
		if (key == null) {
			return;
		}
		map.put(key, value);
		keyStack.add(key);
		// Example: the 21st put makes the list 21 long, so the first key is dropped from both the
		// list and the map, leaving 20.
		if (keyStack.size() > 20) {
			String k = keyStack.get(0);
			keyStack.remove(0);
			this.removeValue(k);
		}
	}

	public Object getValue(String key) {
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
		this.map.clear();
	}

	public static String putValue(Intent intent, String key, Object value) {
		String intentKey = key + System.currentTimeMillis();
		IntentManager.getInstance().putValue(intentKey, value);
		intent.putExtra(key, intentKey);
		return intentKey;
	}

	public static String putValue(Bundle bundle, String key, Object value) {
		String intentKey = key + System.currentTimeMillis();
		IntentManager.getInstance().putValue(intentKey, value);
		bundle.putString(key, intentKey);
		return intentKey;
	}

	public static Bundle putSimpleValue(String key, Object value) {
		String intentKey = key + System.currentTimeMillis();
		IntentManager.getInstance().putValue(intentKey, value);
		Bundle bundle = new Bundle();
		bundle.putString(key, intentKey);
		return bundle;
	}
}
