/*
 * Reads and writes Ethernet address settings through Android system and secure settings, eth0 DHCP
 * system properties and the interface's sysfs MAC file, moving them into and out of a NetworkItem.
 * getEthInfo picks a source by whether static IP is on, loads the values into static fields shared
 * by every instance, then copies those fields and the MAC into the caller's item. setEthInfo
 * writes the item's static address or DHCP DNS override values back to settings and, when the item
 * is active, switches the enable flag off and on. The configuration service is fetched from the
 * engine at construction and is used only for the MAC read.
 */
package org.telnevio.vsip.service.impl.ethernet;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.model.NetworkItem;
import org.telnevio.vsip.service.impl.VsipConfigurationService;
import org.telnevio.vsip.service.impl.ethernet.reflect.SystemProperties;
import org.telnevio.vsip.util.Log;

/** 以太网设置封装，提供以太网信息的获取、设置 */
@SuppressLint("NewApi")
public class EthernetSettings {

	private static final String TAG = EthernetSettings.class.getCanonicalName();

	// 以太网配置属性名定义
	public static final String ETHERNET_ON = "ethernet_on";
	public static final String ETHERNET_DHCP_DNS1 = "ethernet_dhcp_dns1";
	public static final String ETHERNET_DHCP_DNS2 = "ethernet_dhcp_dns2";
	public static final String ETHERNET_STATIC_IP = "ethernet_static_ip";
	public static final String ETHERNET_STATIC_GATEWAY = "ethernet_static_gateway";
	public static final String ETHERNET_STATIC_NETMASK = "ethernet_static_netmask";
	public static final String ETHERNET_STATIC_DNS1 = "ethernet_static_dns1";
	public static final String ETHERNET_STATIC_DNS2 = "ethernet_static_dns2";
	public static final String ETHERNET_USE_STATIC_IP = "ethernet_use_static_ip";

	public static final String ETHERNET_STATE_CHANGED_ACTION = "android.net.ethernet.ETHERNET_STATE_CHANGED";
	public static final String EXTRA_ETHERNET_STATE = "ethernet_state";

	// 以太网接口状态
	public static final int ETHER_IFACE_STATE_UP = 1;
	public static final int ETHER_IFACE_STATE_DOWN = 0;

	// 以太网状态
	public static final int ETHER_STATE_DISCONNECTED = 0;
	public static final int ETHER_STATE_CONNECTING = 1;
	public static final int ETHER_STATE_CONNECTED = 2;
	public static final int ETHER_STATE_HW_DISCONNECTED = 3;
	public static final int ETHER_STATE_HW_CONNECTED = 4;
	public static final int ETHER_STATE_DISABLED = 5;
	
	// 以太网配置属性key值定义
	private static final String KEY_ETH_IP_ADDRESS = "ethernet_ip_addr";
	private static final String KEY_ETH_NET_MASK = "ethernet_netmask";
	private static final String KEY_ETH_GATEWAY = "ethernet_gateway";
	private static final String KEY_ETH_DNS1 = "ethernet_dns1";
	private static final String KEY_ETH_DNS2 = "ethernet_dns2";
	private static final String KEY_ETH_MAC = "ethernet_mac";
	private static final String nullIpInfo = "0.0.0.0";
	
	/**
	 * These cache fields are static, so all instances share them, and getEthInfo copies whatever
	 * they hold at that moment, including values left by an earlier call.
	 */
	private static String mEthIpAddress = null;
	private static String mEthNetmask = null;
	private static String mEthGateway = null;
	private static String mEthdns1 = null;
	private static String mEthdns2 = null;
	private static String mEthStaticDhcpdns1 = null;
	private static String mEthStaticDhcpdns2 = null;
	private static String mEthmac = null;
	private int ethState;
	private Context mContext;
	private VsipConfigurationService mConfigService;


	public EthernetSettings(Context context) {
		mContext = context;
		mConfigService = VsipEngine.getInstance().getConfigurationService();
	}

	// 以太网可用否
	public boolean isEthernetEnabled() {
		// A missing ethernet_on setting defaults to 1, so Ethernet counts as enabled until
		// something writes 0.
		return Settings.Secure.getInt(mContext.getContentResolver(),
				ETHERNET_ON, 1) == 1;
	}

	private void setUsingStaticDNS(boolean value) {
		// The flag is stored as the text "true" or "false" under ethernet_use_dhcp_dns;
		// isUsingStaticDNS treats null or any other text as false.
		String usestaticdns = "ethernet_use_dhcp_dns";
		Settings.System.putString(mContext.getContentResolver(), usestaticdns,
				value == true ? "true" : "false");
	}

	private boolean isUsingStaticDNS() {
		String usestaticdns = "ethernet_use_dhcp_dns";
		String UseDns = Settings.System.getString(mContext.getContentResolver(),
				usestaticdns);
		if (UseDns != null && UseDns.equals("true"))
			return true;
		return false;
	}

	public void setEthernetEnabled(boolean enabled) {
		Log.d(TAG, "setEthernetEnabled " + enabled);
		// Enabling writes 0, sleeps 500 ms, then writes 1, so the setting passes through off even
		// when it was already on; an interrupt during the sleep is ignored and the write of 1
		// still happens.
		if (enabled) {
			Settings.Secure.putInt(mContext.getContentResolver(), ETHERNET_ON,
					0);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {

			}
			Log.d(TAG, "setEthernetEnabled !!");
			Settings.Secure.putInt(mContext.getContentResolver(), ETHERNET_ON,
					1);
		} else {
			Settings.Secure.putInt(mContext.getContentResolver(), ETHERNET_ON,
					0);
		}
	}

	private boolean isConnected(int state) {
		// Returns true for any value other than 1, 0 and 3; for example state 2 gives true and
		// state 3 gives false.
		if (state != ETHER_IFACE_STATE_UP && state != ETHER_IFACE_STATE_DOWN
				&& state != ETHER_STATE_HW_DISCONNECTED)
			return true;
		return false;
	}

	// 获取以太网接口属性
	public void getEthInfo(NetworkItem addressinfo) {
		Log.d(TAG, "getEthInfo");
		// When Ethernet is disabled the item is left untouched.
		if (isEthernetEnabled()) {
			if (isUsingStaticIp()) {
				addressinfo.isUsingStaticIp = true;
				getEthInfoFromStaticIP();
				Log.d(TAG, "get from static ip " + mEthIpAddress
						+ " state " + addressinfo.state);
			} else {
				addressinfo.isUsingStaticIp = false;
				Log.d(TAG, "get from dhcp ip "
						+ mEthIpAddress);

				if (addressinfo.state == ETHER_STATE_HW_DISCONNECTED)
					getEthInfoFromDhcp();
				else
					resetIpInfo();
				addressinfo.isUseStaticDhcpDns = isUsingStaticDNS();
			}
			// The MAC is read afresh on each call, while the DHCP DNS fields copied below may hold
			// values from an earlier call, since the static branch never reloads them.
			mEthmac = getEthMac();
			addressinfo.IpAddress = mEthIpAddress;
			addressinfo.Gateway = mEthGateway;
			addressinfo.NetMask = mEthNetmask;
			addressinfo.DNS1 = mEthdns1;
			addressinfo.DNS2 = mEthdns2;
			addressinfo.MAC = mEthmac;
			addressinfo.DHCPDns1 = mEthStaticDhcpdns1;
			addressinfo.DHCPDns2 = mEthStaticDhcpdns2;
		}
	}

	private void setEthernet(String ip, String name,
		ContentResolver cr) {
		// A null or empty value is stored as null, so the key is effectively cleared rather than
		// set to an empty string.
		if (ip != null && !TextUtils.isEmpty(ip)) {
			Settings.System.putString(cr, name, ip);
		} else
			Settings.System.putString(cr, name, null);
	}

	// 设置以太网接口属性
	public void setEthInfo(NetworkItem addressinfo) {
	     ContentResolver cr = mContext.getContentResolver();
		// The static branch writes only the five static keys and leaves the DHCP DNS keys and flag
		// as they were; the DHCP branch writes the DNS override keys only when the override is on.
		if (addressinfo.isUsingStaticIp) {
			Settings.System.putInt(cr, ETHERNET_USE_STATIC_IP, 1);
			setEthernet(addressinfo.IpAddress, ETHERNET_STATIC_IP, cr);
			setEthernet(addressinfo.Gateway,
					ETHERNET_STATIC_GATEWAY, cr);
			setEthernet(addressinfo.NetMask,
					ETHERNET_STATIC_NETMASK, cr);
			setEthernet(addressinfo.DNS1,
					ETHERNET_STATIC_DNS1, cr);
			setEthernet(addressinfo.DNS2,
					ETHERNET_STATIC_DNS2, cr);
		} else {
			Settings.System.putInt(cr, ETHERNET_USE_STATIC_IP, 0);
			if (addressinfo.isUseStaticDhcpDns) {
				setUsingStaticDNS(true);
				setEthernet(addressinfo.DHCPDns1,
						ETHERNET_DHCP_DNS1, cr);
				setEthernet(addressinfo.DHCPDns2,
						ETHERNET_DHCP_DNS2, cr);
			} else
				setUsingStaticDNS(false);
		}

		// An active item ends with setEthernetEnabled(true), so the enable setting goes off and
		// back on after the new values are written.
		if (addressinfo.active) {
			setEthernetEnabled(true);
		}
	}

	private void clearIpInfo() {
		mEthIpAddress = "0.0.0.0";
		mEthNetmask = "0.0.0.0";
		mEthGateway = "0.0.0.0";
		mEthdns1 = "0.0.0.0";
		mEthdns2 = null;
		mEthStaticDhcpdns1=null;
		mEthStaticDhcpdns2=null;
		mEthmac = "00.00.00.00.00.00";
	}

	/**
	 * Unlike clearIpInfo, this leaves the MAC and the DHCP DNS override fields unchanged.
	 */
	public void resetIpInfo() {
		mEthIpAddress = "0.0.0.0";
		mEthNetmask = "0.0.0.0";
		mEthGateway = "0.0.0.0";
		mEthdns1 = "0.0.0.0";
		mEthdns2 = null;
	}

	public boolean isUsingStaticIp() {
		// A missing setting defaults to 0, which selects DHCP.
		return Settings.System.getInt(mContext.getContentResolver(),
				ETHERNET_USE_STATIC_IP, 0) == 1;
	}

	/**
	 * Values can be null when the static keys were never set or were stored as null by
	 * setEthernet.
	 */
	public void getEthInfoFromStaticIP() {
		mEthIpAddress = Settings.System.getString(mContext.getContentResolver(),
				ETHERNET_STATIC_IP);
		mEthNetmask = Settings.System.getString(mContext.getContentResolver(),
				ETHERNET_STATIC_NETMASK);
		mEthGateway = Settings.System.getString(mContext.getContentResolver(),
				ETHERNET_STATIC_GATEWAY);
		mEthdns1 = Settings.System.getString(mContext.getContentResolver(),
				ETHERNET_STATIC_DNS1);
		mEthdns2 = Settings.System.getString(mContext.getContentResolver(),
				ETHERNET_STATIC_DNS2);
	}

	/**
	 * Writes straight into the item without touching the shared cache fields.
	 */
	public void getEthStaticIPInfo(NetworkItem addressinfo) {
		addressinfo.IpAddress = Settings.System.getString(mContext.getContentResolver(),
				ETHERNET_STATIC_IP);
		addressinfo.NetMask = Settings.System.getString(mContext.getContentResolver(),
				ETHERNET_STATIC_NETMASK);
		addressinfo.Gateway = Settings.System.getString(mContext.getContentResolver(),
				ETHERNET_STATIC_GATEWAY);
		addressinfo.DNS1 = Settings.System.getString(mContext.getContentResolver(),
				ETHERNET_STATIC_DNS1);
		addressinfo.DNS2 = Settings.System.getString(mContext.getContentResolver(),
				ETHERNET_STATIC_DNS2);
	}

	public void getEthInfoFromDhcp() {
		String ethName = "eth0";
		String tempIpInfo = SystemProperties
				.get("dhcp." + ethName + ".ipaddress");
		if (tempIpInfo != null && !tempIpInfo.equals(""))
			mEthIpAddress = tempIpInfo;
		else
			mEthIpAddress = nullIpInfo;
		tempIpInfo = SystemProperties.get("dhcp." + ethName + ".mask");
		if (tempIpInfo != null && !tempIpInfo.equals(""))
			mEthNetmask = tempIpInfo;
		else
			mEthNetmask = nullIpInfo;
		tempIpInfo = SystemProperties.get("dhcp." + ethName + ".gateway");
		if (tempIpInfo != null && !tempIpInfo.equals(""))
			mEthGateway = tempIpInfo;
		else
			mEthGateway = nullIpInfo;

		tempIpInfo = SystemProperties.get("dhcp." + ethName + ".dns1");
		if (tempIpInfo != null && !tempIpInfo.equals(""))
			mEthdns1 = tempIpInfo;
		else
			mEthdns1 = nullIpInfo;
		tempIpInfo = SystemProperties.get("dhcp." + ethName + ".dns2");
		if (tempIpInfo != null && !tempIpInfo.equals(""))
			mEthdns2 = tempIpInfo;
		else
			mEthdns2 = null;
		// The DNS overrides come from system settings rather than DHCP properties; a missing or
		// empty value becomes null.
		tempIpInfo = Settings.System.getString(mContext.getContentResolver(), 
				ETHERNET_DHCP_DNS1);
		if (tempIpInfo != null && !tempIpInfo.equals(""))
			mEthStaticDhcpdns1 = tempIpInfo;
		else
			mEthStaticDhcpdns1 = null;
		tempIpInfo = Settings.System.getString(mContext.getContentResolver(), 
				ETHERNET_DHCP_DNS2);
		if (tempIpInfo != null && !tempIpInfo.equals(""))
			mEthStaticDhcpdns2 = tempIpInfo;
		else
			mEthStaticDhcpdns2 = null;
	}

	public String getEthMac() {
		String macAddress = "";
		
		// When the stack version string contains "zxfj" the file is not read and the empty string
		// is returned.
		if (mConfigService.getVsipStackVersion().contains("zxfj")) {
			// 该协议栈版本不读取MAC
			return macAddress;
		}
		BufferedReader br = null;
	    try {
	        br = new BufferedReader(new FileReader("sys/class/net/eth0/address"));
	        // Only the first line is returned; for an empty file readLine gives null, which is
	        // returned as is, and any open or read failure is logged and leaves the empty string.
	        macAddress = br.readLine();
	    } catch (Exception e) {
	    	Log.e(TAG, "open sys/class/net/eth0/address failed : "+ e);
	    } finally {
	    	// The reader is closed on every path once opened; a failure while closing is only
	    	// logged.
	    	if(br != null){
	    		try {
					br.close();
				} catch (IOException e) {
					Log.e(TAG, "close sys/class/net/eth0/address failed : "+ e);
				}
	    	}
	    }
	    return macAddress;
	}
}
