/*
 * Wraps an ethernet manager object handed in by the caller and forwards state, enable,
 * configuration and device-info calls to it by method name through Reflection. The static block
 * copies the platform class's public constants into fields once, when this class is initialised,
 * falling back to 0 or null field by field. Methods that return values yield 0, false or null on
 * failure, and UpdateEthDevInfo unwraps the raw object from an EthernetDevInfo before passing it
 * on.
 */
package org.telnevio.vsip.service.impl.ethernet.reflect;

import java.lang.reflect.Method;

import org.telnevio.vsip.util.Log;

public class EthernetManager extends Reflection {
	private static final String TAG = "EthernetManager";
	private static final String ETHERNETMANAGER_CLASSNAME = "android.net.ethernet.EthernetManager";
	public static final String ETH_SERVICE = "ethernet";


	public static int ETH_DEVICE_SCAN_RESULT_READY;
	public static String ETH_STATE_CHANGED_ACTION;
	public static String NETWORK_STATE_CHANGED_ACTION;
	public static String EXTRA_NETWORK_INFO;
	public static String EXTRA_ETH_STATE;
	public static String EXTRA_PREVIOUS_ETH_STATE;
	public static int ETH_STATE_UNKNOWN;
	public static int ETH_STATE_DISABLED;
	public static int ETH_STATE_ENABLED;

	static {
		// Each field is looked up on its own. A missing field stays at null or 0 and is logged;
		// the other fields are still read.
		try {
			ETH_DEVICE_SCAN_RESULT_READY = (Integer) lookupStatic(
					"ETH_DEVICE_SCAN_RESULT_READY", 0);
			ETH_STATE_CHANGED_ACTION = (String) lookupStatic(
					"ETH_STATE_CHANGED_ACTION", null);
			NETWORK_STATE_CHANGED_ACTION = (String) lookupStatic(
					"NETWORK_STATE_CHANGED_ACTION", null);
			EXTRA_NETWORK_INFO = (String) lookupStatic(
					"EXTRA_NETWORK_INFO", null);
			EXTRA_ETH_STATE = (String) lookupStatic(
					"EXTRA_ETH_STATE", null);
			EXTRA_PREVIOUS_ETH_STATE = (String) lookupStatic(
					"EXTRA_PREVIOUS_ETH_STATE", null);
			ETH_STATE_UNKNOWN = (Integer) lookupStatic(
					"ETH_STATE_UNKNOWN", 0);
			ETH_STATE_DISABLED = (Integer) lookupStatic(
					"ETH_STATE_DISABLED", 0);
			ETH_STATE_ENABLED = (Integer) lookupStatic(
					"ETH_STATE_ENABLED", 0);

		} catch (Exception e) {
		}
	};

	/**
	 * Returns fallback both when the field's value is null and when the lookup throws, so the
	 * Integer casts above get 0 instead of null and never fail on unboxing.
	 */
	private static Object lookupStatic(String name, Object fallback) {
		try {
			Object value = getStaticProperty(ETHERNETMANAGER_CLASSNAME, name);
			return value != null ? value : fallback;
		} catch (Exception e) {
			Log.e(TAG, "lookup of " + name + " failed" + e);
			return fallback;
		}
	}

	public Object mEthManager;

	public EthernetManager(Object ethManager) {
		this.mEthManager = ethManager;
	}

	public int getEthState() {
		// On any failure, including a null mEthManager, 0 is returned.
		int result = 0;
		try {
			result = (Integer) invokeMethod(mEthManager,
					"getEthernetConnectState");
		} catch (Exception e) {
		}
		return result;
	}

	public void setEthEnabled(boolean enable) {
		try {
			// The method is looked up with boolean.class directly because invokeMethod would
			// search by the boxed argument's class, Boolean, and getMethod does not match that
			// against a primitive boolean parameter.
			Class c = mEthManager.getClass();
			Object[] params = new Object[] { enable };
			Method method = c.getMethod("setEthernetEnabled", boolean.class);
			method.invoke(mEthManager, params);
			Log.e(TAG, "setEthEnabled success");
		} catch (Exception e) {
			Log.e(TAG, "setEthEnabled failed" + e);
		}
	}

	public boolean ethConfigured() {
		boolean result = false;
		try {
			result = (Boolean) invokeMethod(mEthManager, "ethConfigured");
		} catch (Exception e) {
		}
		return result;
	}

	public String[] getDeviceNameList() {
		String[] result = null;
		try {
			result = (String[]) invokeMethod(mEthManager, "getDeviceNameList");
		} catch (Exception e) {
		}
		return result;
	}

	public boolean isEthConfigured() {
		boolean result = false;
		try {
			result = (Boolean) invokeMethod(mEthManager, "isEthConfigured");
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * The returned raw object can be wrapped with EthernetDevInfo's one-argument constructor.
	 */
	public Object getSavedEthConfig() {
		Object result = null;
		try {
			result = invokeMethod(mEthManager, "getSavedEthConfig");
		} catch (Exception e) {
		}
		return result;
	}

	public void UpdateEthDevInfo(EthernetDevInfo info) {
		// info must be non-null, since this line runs outside the try. The log below is written
		// whether or not the call succeeded.
		Object[] params = new Object[] { info.getEthernetDevInfo() };
		try {
			invokeMethod(mEthManager, "UpdateEthDevInfo", params);
		} catch (Exception e) {
		}
		Log.i(TAG, "UpdateEthDevInfo");
	}

}
