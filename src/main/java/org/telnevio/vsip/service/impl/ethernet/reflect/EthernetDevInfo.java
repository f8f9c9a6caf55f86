/*
 * Wraps an instance of a platform class loaded by name and reaches its getters and setters only
 * through Reflection, so this code compiles and runs where that class is absent. The instance is
 * either created here or passed in, for example the result of EthernetManager.getSavedEthConfig,
 * and the raw object goes back out through getEthernetDevInfo to EthernetManager.UpdateEthDevInfo.
 * Each call swallows failures and returns null, or false for setConnectMode.
 */
package org.telnevio.vsip.service.impl.ethernet.reflect;

public class EthernetDevInfo extends Reflection{

	private static final String ETHERNETDEVINFO_CLASSNAME = "android.net.ethernet.EthernetDevInfo";

	public static String ETH_CONN_MODE_DHCP;
	public static String ETH_CONN_MODE_MANUAL;
	static {
		try {
			ETH_CONN_MODE_DHCP = (String) getStaticProperty(
					ETHERNETDEVINFO_CLASSNAME, "ETH_CONN_MODE_DHCP");
			ETH_CONN_MODE_MANUAL = (String) getStaticProperty(
					ETHERNETDEVINFO_CLASSNAME, "ETH_CONN_MODE_MANUAL");
		} catch (Exception e) {
		}
	};
	private Object mEthInfo;
	/**
	 * If the class cannot be loaded or has no public no-argument constructor, mEthInfo stays null
	 * and each getter and setter then returns null or false.
	 */
	public EthernetDevInfo() {
		try {
			mEthInfo = Reflection.newInstance(ETHERNETDEVINFO_CLASSNAME);
		} catch (Exception e) {
		}
	}

	public EthernetDevInfo(Object ethInfo) {
		this.mEthInfo = ethInfo;
	}

	public Object getEthernetDevInfo() {
		return mEthInfo;
	}

	public String getIfName() {
		String result = null;
		try {
			result = (String) invokeMethod(mEthInfo, "getIfName");
		} catch (Exception e) {
		}
		return result;
	}

	public String setIfName(String iFName) {
		// invokeMethod picks the target by the argument's runtime class, String here, so a null
		// iFName throws inside it and the method returns null. The value returned is whatever the
		// wrapped setter returns, which is null when that setter is void.
		Object[] params = new Object[] { iFName };
		String result = null;
		try {
			result = (String) invokeMethod(mEthInfo, "setIfName", params);
		} catch (Exception e) {
		}
		return result;
	}

	public String getIpAddress() {
		String result = null;
		try {
			result = (String) invokeMethod(mEthInfo, "getIpAddress");
		} catch (Exception e) {
		}
		return result;
	}

	public String setIpAddress(String ipAddress) {
		Object[] params = new Object[] { ipAddress };
		String result = null;
		try {
			result = (String) invokeMethod(mEthInfo, "setIpAddress", params);
		} catch (Exception e) {
		}
		return result;
	}
	
	public String getRouteAddr() {
		String result = null;
		try {
			result = (String) invokeMethod(mEthInfo, "getRouteAddr");
		} catch (Exception e) {
		}
		return result;
	}

	public String setRouteAddr(String routeAddr) {
		Object[] params = new Object[] { routeAddr };
		String result = null;
		try {
			result = (String) invokeMethod(mEthInfo, "setRouteAddr", params);
		} catch (Exception e) {
		}
		return result;
	}

	public String getNetMask() {
		String result = null;
		try {
			result = (String) invokeMethod(mEthInfo, "getNetMask");
		} catch (Exception e) {
		}
		return result;
	}

	public String setNetMask(String netMask) {
		Object[] params = new Object[] { netMask };
		String result = null;
		try {
			result = (String) invokeMethod(mEthInfo, "setNetMask", params);
		} catch (Exception e) {
		}
		return result;
	}

	public String getDnsAddr() {
		String result = null;
		try {
			result = (String) invokeMethod(mEthInfo, "getDnsAddr");
		} catch (Exception e) {
		}
		return result;
	}

	public String setDnsAddr(String dnsAddr) {
		Object[] params = new Object[] { dnsAddr };
		String result = null;
		try {
			result = (String) invokeMethod(mEthInfo, "setDnsAddr", params);
		} catch (Exception e) {
		}
		return result;
	}

	public String getConnectMode() {
		String result = null;
		try {
			result = (String) invokeMethod(mEthInfo, "getConnectMode");
		} catch (Exception e) {
		}
		return result;
	}

	public boolean setConnectMode(String connectMode) {
		Object[] params = new Object[] { connectMode };
		boolean result = false;
		try {
			// A failed call or a null result makes the unboxing throw, which is caught, so false
			// stands for both cases.
			result = (Boolean) invokeMethod(mEthInfo, "setConnectMode", params);
		} catch (Exception e) {
		}
		return result;
	}

	



}
