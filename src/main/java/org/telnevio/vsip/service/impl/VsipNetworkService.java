/*
 * Tracks the device's Wi-Fi, wired Ethernet and PPPoE links, keeping one NetworkItem per link in
 * static fields that callers read through getEthInfo, getWifiInfo and getPPPOEInfo. The lazily
 * built singleton fills those items once at construction. After start() registers
 * NetStateReceiver, each connectivity, Wi-Fi, Ethernet or PPPoE broadcast is forwarded to the SIP
 * service callback and then refreshes the matching item in place. PPPoE addresses are read from
 * system properties keyed by the interface name, and while no address is published a Handler
 * re-reads them every 500 ms. Wi-Fi locks, the persisted PPPoE on/off flag and the system network
 * preference are handled alongside, and stop() undoes start().
 */
package org.telnevio.vsip.service.impl;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.telnevio.vsip.VsipApplication;
import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.events.VsipNetworkEventArgs;
import org.telnevio.vsip.events.VsipNetworkEventTypes;
import org.telnevio.vsip.model.NetworkItem;
import org.telnevio.vsip.service.IVsipNetworkService;
import org.telnevio.vsip.service.impl.ethernet.EthernetSettings;
import org.telnevio.vsip.service.impl.ethernet.reflect.EthernetManager;
import org.telnevio.vsip.service.impl.ethernet.reflect.SystemProperties;
import org.telnevio.vsip.service.impl.wifi.WifiSettings;
import org.telnevio.vsip.util.Log;
import org.telnevio.vsip.util.VsipStringUtils;

@SuppressLint("NewApi")
public class VsipNetworkService extends VsipBaseService implements IVsipNetworkService {

	/** For debug info usage */
	private static final String TAG = VsipNetworkService.class.getCanonicalName();
	
	public static final String ACTION_VPN_CONNECTIVITY = "vpn.connectivity";
	/**
	 * The Ethernet broadcast carries an int extra under EXTRA_ETHERNET_STATE holding one of the
	 * ETHER_STATE_* codes below.
	 */
	public static final String ETHERNET_STATE_CHANGED_ACTION = "android.net.ethernet.ETHERNET_STATE_CHANGED";
	public static final String EXTRA_ETHERNET_STATE = "ethernet_state";
	private static final String OPENVPN_INTERFACE_NAME = "tun0";
	private static final String USB_INTERFACE_NAME = "usb0";
	private static final String WLAN_INTERFACE_NAME = "wlan0";
	
	/**
	 * STATE_* values are what NetworkItem.state holds. They are separate from the ETHER_STATE_*
	 * broadcast codes, which getEthernetInfo translates into these.
	 */
	public static final int STATE_DISCONNECT = 0;
	public static final int STATE_DISCONNECTING = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;
	
	/**
	 * Set only after start() has registered the receiver; stop() uses it to decide whether there
	 * is anything to unregister.
	 */
	private boolean mStarted;
	
	/**
	 * These three items are the objects handed out by the getters, so updates made by the receiver
	 * show up in place for any caller holding a reference.
	 */
	private static NetworkItem mEth;
    private static NetworkItem mWifi;
    private static NetworkItem mPPPOE;
    
    /**
     * Becomes true only after a "com.android.intent.pppoe" broadcast whose "state" extra is true.
     * It decides whether PPPoE properties are read and whether getPreferNetworkIp returns the
     * PPPoE address.
     */
    private boolean mIsUsePPPOE = false;
    
    /**
     * Builds the system property keys, e.g. "ppp0" gives "net.ppp0.local-ip". It is replaced by
     * the "iface" extra of each PPPoE broadcast.
     */
    private String mPPPOEInterfaceName;
    
    private EthernetSettings mEthernetSettings;
    private WifiSettings mWifiSettings;
    /**
     * Recorded whenever getWifiStatus or getNetworkStatus judge Wi-Fi connected.
     */
    private String mConnetedSSID;
    
	private NetStateReceiver netStateReceiver;
	private VsipConfigurationService mConfigService;
	
	/** Wifi Lock */
	private WifiManager mWifiManager;
	/**
	 * mWifiLock is created lazily by getNetworkStatus in WifiManager_WIFI_MODE. myWifiLock is
	 * created in the constructor and driven by wifiLock, AcquireWifiLock and ReleaseWifiLock. The
	 * two locks are independent.
	 */
	private WifiManager.WifiLock mWifiLock;
	private WifiManager.WifiLock myWifiLock;
	private EthernetManager mEthManager;
	
	private BroadcastReceiver mNetworkWatcher;
	
	private boolean mScanning;
	private boolean mAcquired;
	
	/**
	 * mWifiManager must be set before isOpenWIFI runs, or it reports false. mEthernetSettings must
	 * exist before initNetWorkItems, because isOpenLan and getEthInfo go through it.
	 */
	private VsipNetworkService(){
		mConfigService = VsipConfigurationService.getInstance();
		mWifiManager = (WifiManager) VsipApplication.getContext().getSystemService(Context.WIFI_SERVICE);
		
		if(mWifiManager == null) {
			Log.e(TAG, "WiFi manager is Null");
		} else {
			myWifiLock = mWifiManager.createWifiLock("wifiLock");

			// Not reference counted, so one release() frees the lock however many acquire() calls
			// were made.
			myWifiLock.setReferenceCounted(false);
		}
		
		// WifiSettings is built here only if the radio is on now. Otherwise getNetworkInfo or
		// getWIFIInfo builds it later, and until then getWifiMac falls back to reading a file.
		if(isOpenWIFI()){
			mWifiSettings = new WifiSettings(VsipApplication.getContext());
		}
		
		mEthManager = new EthernetManager(VsipApplication.getContext().getSystemService("ethernet"));
		
		if(mEthManager == null){
			Log.e(TAG, "get ethernet manager failed");
		}

		mEthernetSettings = new EthernetSettings(VsipApplication.getContext());
		
		initNetWorkItems();
	
		// This is assigned after initNetWorkItems, which is fine because PPPoE properties are read
		// only while mIsUsePPPOE is true, and that cannot happen before the receiver is registered
		// in start().
		mPPPOEInterfaceName = "ppp0";
	}
	
	/**
	 * Creates fresh items and tags them with the type strings that every dispatch in this class
	 * compares against. PPPoE is marked CONNECTING when the persisted pppoe_on setting is 1, even
	 * though no session has been reported yet.
	 */
	private void initNetWorkItems() {
		
        mEth = new NetworkItem();
        mWifi = new NetworkItem();
        mPPPOE = new NetworkItem();
        
        mWifi.setNetworkType("WIFI");
        mEth.setNetworkType("LAN");
        mPPPOE.setNetworkType("PPPOE");
        
        mWifi.active = isOpenWIFI();
        mEth.active = isOpenLan();
        mPPPOE.active = mIsUsePPPOE;

		getNetworkInfo(mWifi);
		getNetworkInfo(mEth);
        if(isPPPOEEnable()){
        	mPPPOE.state = STATE_CONNECTING;
        }
        
        if(mIsUsePPPOE){
        	getPPPOEinfo(mPPPOE);
        }
	}
	
	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
	 * constructed instance.
	 */
	private static volatile VsipNetworkService instance = null;

	public static VsipNetworkService getInstance() {
		
		if (VsipNetworkService.instance == null) {
			synchronized (VsipNetworkService.class) {
				if (VsipNetworkService.instance == null) {
					VsipNetworkService.instance = new VsipNetworkService();
				}
			}
		}

		return instance;
	}
	
	@Override
	public boolean start() {
		Log.d(TAG, "Starting.. networkservice.");
		mWifiManager = (WifiManager) VsipApplication.getContext().getSystemService(Context.WIFI_SERVICE);
		
		if(mWifiManager == null) {
			Log.e(TAG, "WiFi manager is Null");
			return false;
		}
		if(netStateReceiver == null){
			Log.d(TAG, "Register netStateReceiver");
			netStateReceiver = new NetStateReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
			intentFilter.addAction("com.android.intent.pppoe");
			intentFilter.addAction("android.net.pppoe.state_change");
			intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
			intentFilter.addAction("android.net.wifi.STATE_CHANGE");
			VsipApplication.getContext().registerReceiver(this.netStateReceiver, intentFilter);
		}
		
		this.mStarted = true;
		return true;
	}
	
	@Override
	public boolean stop() {
		Log.d(TAG, "Stopping...");
		if (this.mStarted) {
			if(this.netStateReceiver != null){
				Log.d(TAG, "Unregister netStateReceiver");
				VsipApplication.getContext().unregisterReceiver(this.netStateReceiver);
				this.netStateReceiver = null;
			}
			this.mStarted = false;
			return true;
		} else {
			Log.w(TAG, "Not started...");
			return false;
		}
	}
	
	public String getEthMac(){
		return mEthernetSettings.getEthMac();
	}
	
	/**
	 * Prefers WifiSettings. Otherwise it scans /info/network/interface for a line of the form
	 * key=value whose key is "eth1" and returns that value. It returns "" when the file is
	 * missing, no line matches, or reading fails.
	 */
	public String getWifiMac(){
		String wifiMac = "";
		if (mWifiSettings != null) {
			return mWifiSettings.getWifiMac();
		} else {
			try {
				FileReader fr = new FileReader("/info/network/interface");
				BufferedReader buf = new BufferedReader(fr);
				String line;

				while ((line = buf.readLine()) != null) {
					String wlan_type[] = line.split("=");
					if (wlan_type[0].equals("eth1")) {
						wifiMac = wlan_type[1];
						break;
					}
				}
				fr.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return wifiMac;
	}
	
	private boolean enableWIFI(boolean enable){
		return mWifiManager.setWifiEnabled(enable);
	}
	
	private void enableLAN(boolean enable){
		mEthernetSettings.setEthernetEnabled(enable);
	}
	
	/**
	 * Dispatches on the item's type string. WIFI returns WifiManager's result, LAN and PPPOE
	 * always return true, and any other type returns false. The transitional state is set before
	 * the change is requested, and later broadcasts set the final state.
	 */
	public boolean enableNetwork(NetworkItem item, boolean enable){
		Log.d(TAG, "enable NetWork" + item.getNetworkType());
		if(item.getNetworkType().equals("WIFI"))
		 {
			return enableWIFI(enable);
		}	else if(item.getNetworkType().equals("LAN")) {
			
			if(enable == false){
				item.active = false;
				item.state = STATE_DISCONNECTING;
			}
			
			enableLAN(enable);
			return true;
		} else if(item.getNetworkType().equals("PPPOE")){
			
			if(enable == false){
				item.state = STATE_DISCONNECTING;
			}else{
				item.state = STATE_CONNECTING;
			}
			setPPPOEEnable(enable);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Key in Settings.Secure where 1 means PPPoE is switched on; a missing key reads as 0, i.e.
	 * off.
	 */
	public static final String PPPOE_ON = "pppoe_on";
	private boolean isPPPOEEnable(){
		ContentResolver cr = VsipApplication.getContext().getContentResolver();
		return Settings.Secure.getInt(cr, PPPOE_ON, 0) == 1;
	}
	
	private void setPPPOEEnable(boolean enabled){
		Log.d(TAG, "setPPPOEEnable : " + enabled);
		ContentResolver cr = VsipApplication.getContext().getContentResolver();
		Settings.Secure.putInt(cr, PPPOE_ON, enabled ? 1 : 0);
	}
	
	/**
	 * Refreshes an item from the live system without touching item.state. Wi-Fi details are read
	 * only when getWifiStatus reports an association, and a disabled link is reset.
	 */
	public void getNetworkInfo(NetworkItem item){
		 
		if(item.getNetworkType().equals("WIFI")){
			
			if (isOpenWIFI()) {
				item.active = true;
				if(getWifiStatus()){
					Log.d(TAG, "wifi status " + getWifiStatus());
					if (mWifiSettings == null) {
						mWifiSettings = new WifiSettings(VsipApplication.getContext());
					}
					mWifiSettings.getWifiInfo(item);
				}
			}else{
				item.reset();
			}
		
		}else if(item.getNetworkType().equals("LAN")){
			
			if(isOpenLan()){
				item.active = true;
				mEthernetSettings.getEthInfo(item);
			}else{
				item.reset();
			}
		}else if(item.getNetworkType().equals("PPPOE")){
			if(mIsUsePPPOE){
				item.active = true;
				getPPPOEinfo(item);
			}else{
				item.reset();
			}
		}
	}
	
	/**
	 * The receiver uses this variant, which also sets state. Because getWifiStatus requires the
	 * app's isUseWifi setting, an associated radio still yields DISCONNECT when that setting is
	 * off.
	 */
	private void getWIFIInfo(NetworkItem item){
		if (isOpenWIFI()) {
			item.active = true;
			if(getWifiStatus()){
				Log.d(TAG, "wifi status " + getWifiStatus());
				if (mWifiSettings == null) {
					mWifiSettings = new WifiSettings(VsipApplication.getContext());
				}
				item.state = STATE_CONNECTED;
				mWifiSettings.getWifiInfo(item);
			}else{
				item.state = STATE_DISCONNECT;
			}
		}else{
			item.reset();
		}
	}
	
	/**
	 * Sentinel address that updatePPPOE compares against to tell whether PPPoE details have
	 * arrived yet.
	 */
	private String nullip = "0.0.0.0";
	public void getPPPOEinfo(NetworkItem item){
		if(mIsUsePPPOE){
			Log.d(TAG, "PPPOE STATUS : " + mIsUsePPPOE);
			item.active = true;
            String nullip = "0.0.0.0";
            String iface = mPPPOEInterfaceName;
            
            String tempAddrInfoString = SystemProperties.get("net." + iface + ".local-ip");
            if(tempAddrInfoString.equals(nullip) || VsipStringUtils.isNullOrEmpty(tempAddrInfoString)) {
            	Log.e(TAG, "PPPOE GET ERROR, delay and retry");
            	mHandler.sendEmptyMessageDelayed(EVENT_PPPOE_UPDATE, 500);
    		}else{
	            if(tempAddrInfoString != null && !tempAddrInfoString.equals("")) {
	            	item.IpAddress = tempAddrInfoString;
	    			Log.d(TAG, "get PPPOE address " +item.IpAddress);
	            }
	            else {
	            	item.IpAddress =nullip;
	            }
	      	  	
	            tempAddrInfoString = SystemProperties.get("net." + iface + ".mask");
	            if(tempAddrInfoString != null && !tempAddrInfoString.equals("")) {
	            	item.NetMask = tempAddrInfoString;
	            }
	            else {
	            	item.NetMask = nullip;
	            }
	  	  	  	  	  	            
	            tempAddrInfoString = SystemProperties.get("net." + iface + ".remote-ip");
	            if(tempAddrInfoString != null && !tempAddrInfoString.equals("")) {
	            	item.Server = tempAddrInfoString;
	            }
	            else {
	            	item.Server = nullip;
	            }
	            
	            tempAddrInfoString = SystemProperties.get("net." + iface + ".dns1");
	            if(tempAddrInfoString != null && !tempAddrInfoString.equals("")) {
	            	item.DNS1 = tempAddrInfoString;
	            }
	            else {
	            	item.DNS1 = nullip;
	            }
	      	  	          	  	  	 
	            tempAddrInfoString = SystemProperties.get("net." + iface + ".dns2");
	            if(tempAddrInfoString != null && !tempAddrInfoString.equals("")) {
	            	item.DNS2 = tempAddrInfoString;
	            }
	            else {
	            	item.DNS2 = nullip;
	            }
	  			item.state = STATE_CONNECTED;
    		}
			
		}else{
			if(isPPPOEEnable()){
				item.reset();
				item.state = STATE_CONNECTING;
			}else{
				item.reset();
				item.state = STATE_DISCONNECT;
			}
		}
	}
	/**
	 * The only message code mHandler acts on.
	 */
	private static final int EVENT_PPPOE_UPDATE = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
	 * that thread must have one. Overriding dispatchMessage runs updatePPPOE directly for each
	 * message.
	 */
	private final Handler mHandler = new Handler(){	
		
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case EVENT_PPPOE_UPDATE:
				updatePPPOE();
				break;

			default:
				break;
			}
		}	
	};
	
	private void updatePPPOE() {
		Log.d(TAG, "update pppoe now...");
		if(mIsUsePPPOE){
			getPPPOEinfo(mPPPOE);
			if(mPPPOE.IpAddress.equals(nullip) && mPPPOE.Server.equals(nullip)){
				mHandler.sendEmptyMessageDelayed(EVENT_PPPOE_UPDATE, 500);
			}  				
		}else{
			Log.e(TAG, "reset PPPoe");
			mPPPOE.reset();
		}
	}
	
	/**
	 * Only LAN settings are applied, through EthernetSettings; WIFI and PPPOE items are ignored.
	 */
	public void setNetworkInfo(NetworkItem item){
		 
		if(item.getNetworkType().equals("WIFI")){
			
		}else if(item.getNetworkType().equals("LAN")){
			Log.d(TAG, "setEthInfo:" + item.IpAddress);
			mEthernetSettings.setEthInfo(item);
		}else if(item.getNetworkType().equals("PPPOE")){
		}
	}
	
	public NetworkItem getEthInfo(){
		return mEth;
	}
	
	public NetworkItem getWifiInfo(){
		return mWifi;
	}

	public NetworkItem getPPPOEInfo(){
		return mPPPOE;
	}
	
	/**
	 * PPPoE wins whenever it is in use. Otherwise Wi-Fi is used only if it is both the system
	 * preference and connected. For example, preference TYPE_WIFI with the radio off returns the
	 * Ethernet address.
	 */
	public String getPreferNetworkIp(){
		if(mIsUsePPPOE){
			return mPPPOE.IpAddress;
		}else{
			if(getPersistedNetworkPreference() == ConnectivityManager.TYPE_WIFI){
				if(getWifiStatus()){
					return mWifi.IpAddress;
				}else{
					return mEth.IpAddress;
				}
			}else{
				return mEth.IpAddress;
			}
		}
	}
	
	/**
	 * Only WIFI is mapped, to WifiManager's state constant; LAN, PPPOE and any other type all
	 * return 4.
	 */
	public int getNetworkstate(NetworkItem item){
		
		int state = 4;
		if(item.getNetworkType().equals("WIFI"))
		 {
			 state = getWifiState();
		 }else if(!item.getNetworkType().equals("LAN")) {
			 state = 4;
		}
		
		return state;
	}
	
	/**
	 * Reports whether the radio is enabled, not whether it is associated.
	 */
	public boolean isOpenWIFI(){
		if(mWifiManager == null) {
			Log.e(TAG, "WiFi manager is Null");
			return false;
		}
		
		boolean flag = mWifiManager.isWifiEnabled();
		Log.d(TAG, "is wifi available " + flag);
		return flag;
	}
	
	/**
	 * Keeps myWifiLock in step with the radio: held while Wi-Fi is enabled, released otherwise.
	 */
	public void wifiLock(){
		if(isOpenWIFI()){
			AcquireWifiLock();
		}else{
			ReleaseWifiLock();
		}
	}
	
	public void AcquireWifiLock() {
		if(myWifiLock != null){
			Log.d(TAG, "AcquireWifiLock1");
			if(!(myWifiLock.isHeld())){
				Log.d(TAG, "AcquireWifiLock2");
				myWifiLock.acquire();
			}
		}
	}
	
	public void ReleaseWifiLock(){
		if(myWifiLock != null){
			Log.d(TAG, "ReleaseWifiLock");
			if(myWifiLock.isHeld()){
				myWifiLock.release();
			}		
		}
	}
	
	public boolean isOpenLan(){
		
		if(mEthernetSettings == null) {
			Log.e(TAG, "lan manager is Null");
			return false;
		}
		
		boolean flag = mEthernetSettings.isEthernetEnabled();
		Log.d(TAG, "is lan available " + flag);
		return flag;
	}
	
	public int getWifiState(){
		return mWifiManager.getWifiState();
	}
	
	/**
	 * Returns false whenever there is no active network at all. It does not check that the active
	 * network is Wi-Fi, so with Ethernet active and Wi-Fi associated it still returns true. A
	 * supplicant state of CONNECTED, CONNECTING or OBTAINING_IPADDR counts as connected.
	 */
	public boolean getWifiStatus() {

		Log.d(TAG, "GET WIFI STATUS");
		NetworkInfo networkInfo = VsipApplication.getConnectivityManager().getActiveNetworkInfo();

		if (networkInfo == null) {
			Log.e(TAG, "Failed to get Network information");
			return false;
		}
		
		boolean connected = false;
		
		int netType = networkInfo.getType();
		int netSubType = networkInfo.getSubtype();
		
		Log.d(TAG, String.format("netType=%d and netSubType=%d", netType, netSubType));
		
		boolean useWifi = mConfigService.isUseWifi();
		
		Log.d(TAG, "use WiFi >> " + useWifi + ">>" + (netType == ConnectivityManager.TYPE_WIFI) + ">>" + (mWifiLock == null));
		if (useWifi) {
			Log.d(TAG, "use WiFi");
			
			if(mWifiManager != null && mWifiManager.isWifiEnabled()){
				WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
					if(state == NetworkInfo.DetailedState.CONNECTED
							|| state == NetworkInfo.DetailedState.CONNECTING
							|| state == NetworkInfo.DetailedState.OBTAINING_IPADDR){
						
						mConnetedSSID = wifiInfo.getSSID();
						connected = true;
					}
				}
			}else{
				Log.d(TAG, "WiFi not enabled");
			}
		}
		
		Log.d(TAG, "wifi getState() is " + networkInfo.getState() + connected);
		if(!connected){
			Log.d(TAG, "No active wifi");
		}

		return connected;
	}
	
	@Override
	public int getNetworkStatus() {
		
		Log.d(TAG, "acquireNetworkLock()");
		NetworkInfo networkInfo = VsipApplication.getConnectivityManager().getActiveNetworkInfo();

		if (networkInfo == null) {
			Log.e(TAG, "Failed to get Network information");
			return 0;
		}
		
		boolean connected = false;
		
		int netType = networkInfo.getType();
		int netSubType = networkInfo.getSubtype();
		
		Log.d(TAG, String.format("netType=%d and netSubType=%d", netType, netSubType));
		
		boolean useWifi = mConfigService.isUseWifi();
		boolean use3G = VsipEngine.getInstance().getConfigurationService().isUse3G();
		
		/** Acquire the wifi lock if needed (wifi-only) */
		if (useWifi && netType == ConnectivityManager.TYPE_WIFI) {
			if(mWifiManager != null && mWifiManager.isWifiEnabled()){
				if(mWifiLock == null){
					mWifiLock = mWifiManager.createWifiLock(WifiManager_WIFI_MODE, TAG);
				}
				WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
				if ((wifiInfo != null) && (mWifiLock != null)) {
					NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
					if(state == NetworkInfo.DetailedState.CONNECTED
							|| state == NetworkInfo.DetailedState.CONNECTING
							|| state == NetworkInfo.DetailedState.OBTAINING_IPADDR){
						
						if(!mWifiLock.isHeld()){
							mWifiLock.acquire();
						}
						
						mConnetedSSID = wifiInfo.getSSID();
						connected = true;
					}
				}
			}else{
				Log.d(TAG, "WiFi not enabled");
			}
		}
		
		/** Mobile or WiMAX network */
		else if (use3G &&
				(netType == ConnectivityManager.TYPE_MOBILE ||
				 netType == ConnectivityManager_TYPE_WIMAX)) {
			// Subtypes numbered UMTS or higher count as connected, plus GPRS and EDGE; any other
			// subtype counts as disconnected.
			connected = (netSubType >= TelephonyManager.NETWORK_TYPE_UMTS) ||
				(netSubType == TelephonyManager.NETWORK_TYPE_GPRS) ||
				(netSubType == TelephonyManager.NETWORK_TYPE_EDGE);
		}
		
		/** Other (e.g. Wired) */
		else {
			connected = (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE &&
					networkInfo.getType() != ConnectivityManager.TYPE_WIFI &&
					networkInfo.getState() == NetworkInfo.State.CONNECTED);
		}
		
		Log.d(TAG, "ni.getState() is" + networkInfo.getState());
		if(!connected){
			Log.d(TAG, "No active network");
		}
		
		return connected ? 1 : 0;
	}
	
	/**
	 * Codes carried by the Ethernet broadcast extra, and produced by the receiver when it maps a
	 * NetworkInfo.State.
	 */
	public static final int ETHER_STATE_DISCONNECTED = 0;
	public static final int ETHER_STATE_CONNECTING = 1;
	public static final int ETHER_STATE_CONNECTED = 2;
	public static final int ETHER_STATE_HW_DISCONNECTED = 3;
	public static final int ETHER_STATE_HW_CONNECTED = 4;
	public static final int ETHER_STATE_DISABLED = 5;
	
	/**
	 * The first step sets active from isOpenLan and, if LAN is enabled, a provisional CONNECTING.
	 * Then CONNECTING, DISCONNECTED, HW_DISCONNECTED and DISABLED all clear the addresses and give
	 * DISCONNECT, while CONNECTED or 6 read the live settings and give CONNECTED. For example,
	 * HW_CONNECTED (4) matches neither branch, so the item stays CONNECTING.
	 */
	private void getEthernetInfo(int state) {
		Log.d(TAG, "getEthernetInfo " + state);
		if(isOpenLan()){
			mEth.active = true;
			mEth.state = STATE_CONNECTING;
		}else{
			mEth.active = false;
		}
		
		if(!isConnected(state) || state == ETHER_STATE_DISABLED
				|| state == ETHER_STATE_DISCONNECTED){
			mEth.state = STATE_DISCONNECT;
			mEth.resetIP();
			mEthernetSettings.resetIpInfo();
			
		}else if(state == 6
				|| state == ETHER_STATE_CONNECTED){
			Log.d(TAG, "ethstate is ETHER_STATE_CONNECTED");
			mEth.state = STATE_CONNECTED;
			mEthernetSettings.getEthInfo(mEth);
		}
	}
	
	/**
	 * False only for codes 1, 0 and 3, so DISABLED and unlisted codes pass this test.
	 */
	private boolean isConnected(int state){
		return !(state == ETHER_STATE_CONNECTING 
				|| state == ETHER_STATE_DISCONNECTED
				|| state == ETHER_STATE_HW_DISCONNECTED);		
	}
	
	public void getEthStaticIPInfo(NetworkItem item){
		mEthernetSettings.getEthStaticIPInfo(item);
	}
	public static final  int[] sWifiSignalValues = new int[] {
        0,
        1,
        2,
        3,
        4 
	}; 
	
	/**
	 * Registered without a Handler, so onReceive runs on the main thread. It forwards each event
	 * to VsipSipService.MyCallback before refreshing the local items, so the listener may still
	 * read the old values.
	 */
	private class NetStateReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			Log.d(TAG, "VsipNetwork NetStateReceiver,Receive intent " + action);
			
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				
				Bundle bundle = intent.getExtras();
				if(bundle != null){
					// EXTRA_NO_CONNECTIVITY is true only when no network at all remains; an absent
					// key reads as false and so counts as connected.
					boolean connected = !(bundle.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY));
					
					int connType = bundle.getInt(ConnectivityManager.EXTRA_NETWORK_TYPE);
					NetworkInfo info = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
					
					Log.d(TAG, "onReceive():NetworkInfo : " + info.toString());
					Log.d(TAG, "onReceive():EXTRA_NO_CONNECTIVITY:type=" + connType + ";conn=" + connected);
					
					if(VsipSipService.MyCallback != null){
						VsipSipService.MyCallback.callbackNetwork(new VsipNetworkEventArgs(connType, 
								info.getState(), connected ? VsipNetworkEventTypes.CONNECTED: VsipNetworkEventTypes.DISCONNECTED));
					}
					
					// Only Ethernet connectivity is translated into ETHER_STATE codes. Any other
					// NetworkInfo.State passes the item's current state value on unchanged.
					if(info.getTypeName().equals("ETHERNET")){
						
						NetworkInfo.State networkstate = info.getState();
						int ethstate = mEth.state;
						if(networkstate == NetworkInfo.State.CONNECTED){
							ethstate = ETHER_STATE_CONNECTED;
						}else if(networkstate == NetworkInfo.State.CONNECTING){
							ethstate = ETHER_STATE_CONNECTING;
						}else if(networkstate == NetworkInfo.State.DISCONNECTED
								|| networkstate == NetworkInfo.State.DISCONNECTED ){
							ethstate = ETHER_STATE_DISCONNECTED;
						}
						getEthernetInfo(ethstate);
					}
				}
				
				// The Wi-Fi item is refreshed on every connectivity change, whatever network type
				// it concerns.
				getWIFIInfo(mWifi);
			}
			else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) 
					|| action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				
				if(VsipSipService.MyCallback != null){
					VsipSipService.MyCallback.callbackNetwork(new VsipNetworkEventArgs(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.UNKNOWN, VsipNetworkEventTypes.IP_CHANGED));
				}
				getWIFIInfo(mWifi);
			}
			else if (action.equals(ETHERNET_STATE_CHANGED_ACTION)) {
				Log.d(TAG, "ethernet changed event");
				if(VsipSipService.MyCallback != null){
					VsipSipService.MyCallback.callbackNetwork(new VsipNetworkEventArgs(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.UNKNOWN, VsipNetworkEventTypes.IP_CHANGED));
				}
			
				// A missing extra is treated as disconnected, which clears the Ethernet addresses.
				int ethState = intent.getIntExtra(EXTRA_ETHERNET_STATE, ETHER_STATE_DISCONNECTED);
				getEthernetInfo(ethState);
			}
			else if (action.equals("com.android.intent.pppoe") || (action.equals("android.net.pppoe.state_change"))) {
				Log.d(TAG, "pppoe changed event");
				Bundle bundle = intent.getExtras();
				
				// Only this action carries the "state" and "iface" extras. The delayed update
				// gives the system time to publish the PPPoE properties. Without extras, PPPoE is
				// marked unused but shown as CONNECTING if the persisted setting is on.
				if (action.equals("com.android.intent.pppoe")){
					if(bundle != null){
						boolean connected = intent.getBooleanExtra("state", false);				
						Log.d(TAG, "pppoe status " + Boolean.toString(connected));
						mIsUsePPPOE = connected;
						mPPPOEInterfaceName = intent.getStringExtra("iface");
						
						Log.d(TAG, "pppoe : " + mPPPOEInterfaceName + " up state is " + connected);
						
						mHandler.sendEmptyMessageDelayed(EVENT_PPPOE_UPDATE, 500);
						
						if(mIsUsePPPOE == false){
							mPPPOE.state = STATE_DISCONNECT;
						}else{
							mPPPOE.state = STATE_CONNECTED;
						}
						
						if(VsipSipService.MyCallback != null){
							VsipSipService.MyCallback.callbackNetwork(new VsipNetworkEventArgs(-1, 
									NetworkInfo.State.UNKNOWN, connected ? VsipNetworkEventTypes.CONNECTED: VsipNetworkEventTypes.DISCONNECTED));
						}
					}else {
						mIsUsePPPOE = false;
						if(isPPPOEEnable()){
							mPPPOE.state = STATE_CONNECTING;
						}
					}
				}
				// Runs for both PPPoE actions and may itself schedule a retry if no address is
				// published yet.
				getPPPOEinfo(mPPPOE);
			}
		}
	}
	
	/**
	 * These defaults stay in place when reflection fails: the FULL lock mode, and -1 for WiMAX,
	 * which matches no network type in getNetworkStatus.
	 */
	private static int WifiManager_WIFI_MODE = WifiManager.WIFI_MODE_FULL;
	public static int ConnectivityManager_TYPE_WIMAX = -1;
	
	static{
		//Still try to initialize the new APIs
		int sdkVersion = VsipApplication.getSDKVersion();
		// The high-performance lock mode is looked up by name, so lower SDK levels or a missing
		// field keep the default.
		if(sdkVersion >= 9){
			try{
				WifiManager_WIFI_MODE = WifiManager.class.getDeclaredField("WIFI_MODE_FULL_HIGH_PERF").getInt(null);
			} catch (Exception e){
				Log.e(TAG, e.toString());
			}
		} 
		
		if(sdkVersion >= 8){
			try{
				ConnectivityManager_TYPE_WIMAX = ConnectivityManager.class.getDeclaredField("TYPE_WIMAX").getInt(null);
			}catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}
	
	/**
	 * Stays null if the lookup throws, because the exception is swallowed.
	 */
	private static java.lang.reflect.Method NetworkInterface_isUp;
	
	static {
		try {
			NetworkInterface_isUp = java.net.NetworkInterface.class.getDeclaredMethod("isUp");
		} catch (Exception e) {
			
		}
	}
	
	@SuppressLint("NewApi")
	public int getPersistedNetworkPreference(){
		ContentResolver r = VsipApplication.getContext().getContentResolver();
		int networkPrefSetting = ConnectivityManager.TYPE_WIFI;
		try{
			networkPrefSetting = android.provider.Settings.Global.getInt(r, android.provider.Settings.Global.NETWORK_PREFERENCE, -1);
			if(networkPrefSetting == -1){
				networkPrefSetting = ConnectivityManager.TYPE_WIFI;
			}
		}catch (NoClassDefFoundError e) {
			//It's old version and default is WIFI
		}
		
		return networkPrefSetting;
	}
}
