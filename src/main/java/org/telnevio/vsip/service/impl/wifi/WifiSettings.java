package org.telnevio.vsip.service.impl.wifi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.telnevio.vsip.model.NetworkItem;
import org.telnevio.vsip.util.Log;

/** Wi-Fi information for the network service: the connection's addresses and the MAC. */
public class WifiSettings {

	private static final String TAG = WifiSettings.class.getCanonicalName();

	private final WifiManager mWifiManager;

	public WifiSettings(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The Wi-Fi MAC address, or "" when unknown.
	 */
	public String getWifiMac() {
		WifiInfo info = mWifiManager == null ? null : mWifiManager.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/**
	 * Fills the item with the current Wi-Fi connection's DHCP lease: address, mask, gateway, DNS
	 * servers and MAC. Addresses are dotted, e.g. 0x0101A8C0 gives "192.168.1.1".
	 */
	public void getWifiInfo(NetworkItem item) {
		if (mWifiManager == null) {
			Log.e(TAG, "getWifiInfo: no wifi manager");
			return;
		}
		DhcpInfo dhcp = mWifiManager.getDhcpInfo();
		if (dhcp != null) {
			item.isUsingStaticIp = false;
			item.IpAddress = intToIp(dhcp.ipAddress);
			item.NetMask = intToIp(dhcp.netmask);
			item.Gateway = intToIp(dhcp.gateway);
			item.DNS1 = intToIp(dhcp.dns1);
			item.DNS2 = intToIp(dhcp.dns2);
		}
		item.MAC = getWifiMac();
		Log.d(TAG, "getWifiInfo ip=" + item.IpAddress + ";mask=" + item.NetMask + ";gw=" + item.Gateway);
	}

	/**
	 * DhcpInfo holds addresses in network byte order, least significant byte first.
	 */
	private static String intToIp(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}
}
