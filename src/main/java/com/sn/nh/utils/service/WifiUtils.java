/*
 * Wraps the Android Wi-Fi and connectivity services behind a lazily built singleton that reads the
 * SSID, IP, gateway, MAC and channel, saves and enables networks, and picks the least crowded 2.4
 * GHz channel from scan results. Static fields hold the shared state for all callers: the first
 * Context passed in, the WifiManager, a Wi-Fi lock and the connectivity receiver registered when
 * the instance is built. Connectivity broadcasts become network-type integers on the connectRecv
 * subject, with -1 meaning no usable network. A reconnect request keeps an SSID and password until
 * a network-state broadcast finds that SSID connected with a real address, or until a Handler
 * timeout clears them. Until then, each such broadcast starts a thread that calls connectWifi.
 */
package com.sn.nh.utils.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Handler;
import android.os.Message;

import com.sn.nh.Logger;

import io.reactivex.subjects.PublishSubject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import kotlin.Pair;

public class WifiUtils {

    private static final String LoggerTAG = WifiUtils.class.getCanonicalName();

    /**
     * Emits the active network's ConnectivityManager type on each connectivity broadcast, or -1
     * when there is no network or it is not available. Being a PublishSubject, it passes a value
     * only to observers already subscribed when that value is emitted.
     */
    public static PublishSubject<Integer> connectRecv = PublishSubject.create();



    // 定义几种加密方式，一种是WEP，一种是WPA，还有没有密码的情况
    public enum PwdType {
        Open, WEP, WPA
    }

    /**
     * These statics are shared by every caller. mContext keeps whichever Context built the
     * singleton first, and later calls to getWifiUtils never replace it.
     */
    private static WifiManager mWifiManager = null;
    private static WifiLock mWifiLock = null;
    private static WifiUtils mWifiUtils = null;
    private static Context mContext = null;
    /**
     * Message code for the reconnect timeout. The Handler uses it to clear the pending reconnect
     * SSID and password, and reconnectWifi and ReconnectTask use it to cancel that timeout.
     */
    private static final int WHAT_RECONNECT_WIFI_TIMEOUT = 8193;
    private static ConnectivityReceiver connectivityReceiver = null;

    /**
     * Registering the receiver here ties broadcast delivery to the first Context. mContext must be
     * set before registerConnectivityReceiver runs, because that method registers through it.
     */
    private WifiUtils(Context context) {
        this.mContext = context;
        registerConnectivityReceiver();
    }

    /**
     * Builds the singleton once and ignores the context on later calls, except to fetch the
     * WifiManager again if it is still null. The lock is made with reference counting off, so a
     * single release frees it however many times acquire ran.
     */
    public static WifiUtils getWifiUtils(Context context) {
        if (mWifiUtils == null) {
            mWifiUtils = new WifiUtils(context);

            // 第一次初始化的时候获取一下
            init(context);
        }

        // This repeats init for the case where the service lookup returned null on the first call.
        // The lookup is retried on each call until it succeeds.
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            if (mWifiManager != null) {
                mWifiLock = mWifiManager.createWifiLock("wifiLock");
            }
            if (mWifiLock != null) {
                mWifiLock.setReferenceCounted(false);
            }
        }
        return mWifiUtils;
    }

    /**
     * Creates a new lock whenever it runs, so a lock held through an earlier instance is no longer
     * reachable through mWifiLock after a later init.
     */
    private static void init(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (mWifiManager != null) {
            mWifiLock = mWifiManager.createWifiLock("wifiLock");
        }
        if (mWifiLock != null) {
            mWifiLock.setReferenceCounted(false);
        }
    }

    // 锁定wifiLock
    public void AcquireWifiLock() {
        // The isHeld check keeps acquire idempotent. With reference counting off, one
        // ReleaseWifiLock call frees the lock.
        if (mWifiLock != null && !mWifiLock.isHeld()) {
            mWifiLock.acquire();
        }
    }

    // 解锁wifiLock
    public void ReleaseWifiLock() {
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    // 获得SSID
    public String getWifiSsid() {
        // If have any bug , recommend inspection is not Initialized.
        if (mWifiManager == null) {
            init(mContext);
        }

        // The platform reports the SSID wrapped in double quotes when it is valid UTF-8. These are
        // stripped, so "\"Home\"" becomes Home, while an unquoted value is returned unchanged. The
        // result is null when no WifiManager can be obtained.
        String ssid = null;
        String retSSID = null;
        if (mWifiManager != null) {
            WifiInfo infors = this.mWifiManager.getConnectionInfo();
            ssid = infors.getSSID();
            if (ssid == null) {
                retSSID = null;
            } else {
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    retSSID = ssid.substring(1, ssid.length() - 1);
                } else {
                    retSSID = ssid;
                }
            }
        }
        return retSSID;
    }

    // 检测WIFI是否开启
    public boolean isWifiEnabled() {
        // If have any bug , recommend inspection is not Initialized.
        if (mWifiManager == null) {
            init(mContext);
        }
        // This reports whether the Wi-Fi radio is on, not whether a network is associated.
        return (mWifiManager != null) ? mWifiManager.isWifiEnabled() : false;
    }
    /**
     * Counts as Ethernet only when the active network's type name is exactly "ETHERNET". With no
     * active network, or no ConnectivityManager, it returns false.
     */
    private boolean isEthEnabled() {
        boolean RetValue = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService( Context.CONNECTIVITY_SERVICE );
        if (connectivityManager != null) {
            NetworkInfo networkINfo = connectivityManager.getActiveNetworkInfo();
            if (networkINfo != null && "ETHERNET".equals(networkINfo.getTypeName())) {
                RetValue = true;
            }
        }
        return RetValue;
    }

    /**
     * 检测盒子所接网络是否支持局域网通信.
     *
     * @return boolean
     */
    public boolean isSupportGWLocal() {
        // Returns true as soon as the Wi-Fi radio is on, even when no access point is joined yet.
        // Otherwise an active Ethernet network makes it true.
        return (isWifiEnabled() || isEthEnabled());
    }

    public WifiManager getWifiManager() {
        return mWifiManager;
    }

    public boolean getWifiLockIsHeld() {
        return mWifiLock != null ? mWifiLock.isHeld() : false;
    }

    // 获取IP地址
    public String getIPAddr() {
        String IPAddr = null;
        // Returns null when neither Wi-Fi nor Ethernet qualifies. Ethernet is checked first and
        // wins when both do, and it gives "" if eth0 has no IPv4 address.
        if (!isSupportGWLocal()) {
            IPAddr = null;
        } else {
            if (isEthEnabled()) {
                IPAddr = getEthIpAndMac().getFirst();
            } else {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                // WifiInfo stores the address with its first octet in the low byte, so 0x0101A8C0
                // becomes 192.168.1.1. Masking after each shift removes sign extension: a high
                // byte of 0xC0 makes the int negative, and >>24 gives -64, which & 0xFF turns back
                // into 192. A Wi-Fi radio that is on but unconnected yields 0.0.0.0.
                IPAddr = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
                        + (ipAddress >> 24 & 0xFF);
            }
        }
        return IPAddr;
    }

    // 根据SSID和密码创建wifi连接信息
    public WifiConfiguration createWifiInfo(String SSID, String Password, PwdType Type) {
        // Builds a configuration but does not add it. As a side effect, any saved network with the
        // same SSID is removed first, so the caller's later addNetwork does not leave two entries
        // for one SSID.
        WifiConfiguration configuration = new WifiConfiguration();
        WifiConfiguration tempConfig = null;

        // 之前有连接，首先清空
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();

        // Saved configurations store the SSID in quotes. getWifiConfiguration compares against
        // this same quoted form.
        configuration.SSID = "\"" + SSID + "\"";

        tempConfig = getWifiConfiguration(SSID);
        if (tempConfig != null && mWifiManager != null) {
            mWifiManager.removeNetwork(tempConfig.networkId);

        }

        // 如果是开放式认证
        if (Type == PwdType.Open) {
            // An open network gets an empty WEP key slot and key management NONE, so no secret is
            // used.
            configuration.wepKeys[0] = "";
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        }

        // 如果是WEP
        if (Type == PwdType.WEP) {
            configuration.hiddenSSID = true;
            // Quoting the key makes the platform treat it as an ASCII passphrase rather than hex
            // digits.
            configuration.wepKeys[0] = "\"" + Password + "\"";
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        }

        // 如果是WPA
        if (Type == PwdType.WPA) {
            // As with WEP, the quotes mark the pre-shared key as an ASCII passphrase. Only the key
            // and hiddenSSID are set here, leaving the other bitsets at their platform defaults.
            configuration.preSharedKey = "\"" + Password + "\"";
            configuration.hiddenSSID = true;
        }
        return configuration;
    }

    // 获取指定SSID的saved wifi配置信息
    public WifiConfiguration getWifiConfiguration(String SSID) {
        // Returns the first saved configuration whose quoted SSID matches, or null when there are
        // no saved networks or no match. The comparison is case-sensitive.
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (existingConfigs == null || existingConfigs.size() <= 0) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig != null && existingConfig.SSID != null
                    && existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    // 尝试连接指定SSID的wifi
    public boolean connectWifi(String SSID, String Password) {
        // Returns true only if enableNetwork accepted the request. It does not wait for the
        // association to complete.
        if (SSID == null) {
            return false;
        }
        boolean enabled = false;

        WifiConfiguration config = null;
        if (isWifiEnabled()) {

            config = getWifiConfiguration(SSID);
            if (config == null) {
                // A network not saved yet is always added as WPA with the given password. An
                // existing saved entry is reused and the password argument is ignored.
                config = createWifiInfo(SSID, Password, PwdType.WPA);
                int networkId = mWifiManager.addNetwork(config);
                // Passing true disables the other saved networks, so the device tries this one. A
                // failed addNetwork returns -1, which is passed on unchanged.
                enabled = mWifiManager.enableNetwork(networkId, true);
            } else {
                enabled = mWifiManager.enableNetwork(config.networkId, true);
            }
        } else {
            Logger.d(LoggerTAG, "Wifi unEnabled, don't connectWifi.");
        }
        return enabled;
    }

    // 打开WIFI
    public boolean openWifi() {
        boolean bRet = true;
        // Turns Wi-Fi on only if it is off, and reports true when it was already on.
        if (!mWifiManager.isWifiEnabled()) {
            bRet = mWifiManager.setWifiEnabled(true);
        }
        return bRet;
    }

    public String getGWIp() {
        String gwIp = "0.0.0.0";
        if (mWifiManager != null) {
            DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
            gwIp = getIp(dhcpInfo.gateway);
        }
        return gwIp;
    }

    /**
     * Formats an int address low byte first, so 0x0101A8C0 gives 192.168.1.1. Because >> binds
     * tighter than &, each term is (ip >> n) & 0xFF.
     */
    private String getIp(int ip) {
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    public boolean isMobileNetwork() {
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            final int type = ni.getType();
            // Every mobile sub-type counts, not only TYPE_MOBILE. With no active network the
            // result is false.
            if ((type == ConnectivityManager.TYPE_MOBILE) || (type == ConnectivityManager.TYPE_MOBILE_DUN)
                    || (type == ConnectivityManager.TYPE_MOBILE_HIPRI)
                    || (type == ConnectivityManager.TYPE_MOBILE_MMS)
                    || (type == ConnectivityManager.TYPE_MOBILE_SUPL)) {
                flag = true;
            }
        }
        return flag;
    }

    public boolean isWifiNetwork() {
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            final int type = ni.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                flag = true;
            }
        }
        return flag;
    }

    public String getWifiMac() {
        String mac = null;
        if (mWifiManager != null) {
            WifiInfo info = mWifiManager.getConnectionInfo();
            mac = info.getMacAddress();
        }
        return mac;
    }

    /**
     * Removes only the first saved entry with this SSID, and does nothing when none is saved.
     */
    public void removeWifi(String SSID) {
        if (SSID == null)
            return;
        WifiConfiguration wificonfig = getWifiConfiguration(SSID);
        if (wificonfig != null && mWifiManager != null) {
            mWifiManager.removeNetwork(wificonfig.networkId);
        }
    }

    /**
     * Returns -2 when the radio is off and -1 when no scan result matches the current BSSID and
     * SSID. A 5 GHz network also gives -1, because getChannelByFrequency only knows 2.4 GHz
     * frequencies.
     */
    public int getCurrentChannel() {
        int configChannel = -1;
        if (!isWifiEnabled()) {
            configChannel = -2;
            return configChannel;
        }
        WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
        if (wifiinfo != null) {
            String ssid = wifiinfo.getSSID();
            // The quotes are removed because ScanResult.SSID is not quoted, so a quoted name would
            // never match.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            // A match requires both the BSSID and the SSID, compared case-insensitively. This
            // picks the access point actually joined rather than another one sharing the name.
            for (ScanResult result : scanResults) {
                if (result.BSSID.equalsIgnoreCase(wifiinfo.getBSSID()) && result.SSID.equalsIgnoreCase(ssid)) {
                    configChannel = getChannelByFrequency(result.frequency);
                    return configChannel;
                }
            }
        }
        return configChannel;
    }

    /**
     * Matches on SSID alone, so when several access points share a name, the first one in the scan
     * list decides the channel. Returns -1 for null, no match or a non-2.4 GHz frequency.
     */
    public int getWifiChannel(String ssid) {
        int configChannel = -1;
        if (ssid == null) {
            return configChannel;
        }

        List<ScanResult> scanResults = mWifiManager.getScanResults();
        for (ScanResult result : scanResults) {
            if (result.SSID.equalsIgnoreCase(ssid)) {
                configChannel = getChannelByFrequency(result.frequency);
                break;
            }
        }
        return configChannel;
    }

    /**
     * 统计2.4GHZ各个信道被使用的情况
     */
    public Map<Integer, List<ScanResult>> cntChannel() {
        // Returns null when Wi-Fi is off. Otherwise the map always has keys 1 to 14, each with a
        // list that may be empty.
        if (!isWifiEnabled()) {
            return null;
        }

        Map<Integer, List<ScanResult>> channelMap = new HashMap<Integer, List<ScanResult>>();

        if (mWifiManager != null) {
            // startScan only requests a scan. getScanResults returns whatever the system already
            // holds, so results from the scan just requested may not be included yet.
            mWifiManager.startScan();
            List<ScanResult> scanResultList = mWifiManager.getScanResults();
            if (scanResultList != null && !scanResultList.isEmpty()) {
                for (ScanResult scanResult : scanResultList) {
                    int channel = getChannelByFrequency(scanResult.frequency);
                    // Results whose frequency is not in the 2.4 GHz table give -1 and are left out
                    // of the counts.
                    if (channel != -1) {
                        List<ScanResult> resultChannelList = channelMap.get(channel);
                        if (resultChannelList == null) {
                            resultChannelList = new ArrayList<ScanResult>();
                            channelMap.put(channel, resultChannelList);
                        }
                        resultChannelList.add(scanResult);
                    }
                }
            }
        }

        // Filling every channel with at least an empty list means getOptimalChannel sees idle
        // channels with a count of 0 instead of leaving them out.
        for (int channel = 1; channel <= 14; ++channel) {
            if (!channelMap.containsKey(channel)) {
                channelMap.put(channel, new ArrayList<ScanResult>());
            }
        }

        return channelMap;

    }

    public int getOptimalChannel() {
        return getOptimalChannel(cntChannel());
    }

    /**
     * Picks, from channels 1 to 11, the one with the fewest access points, and breaks ties by
     * taking the highest channel number. If channels 1, 6 and 11 each have 0 results and all
     * others have more, the answer is 11. Returns -1 for a null map, which includes the
     * no-argument form when Wi-Fi is off.
     */
    public int getOptimalChannel(Map<Integer, List<ScanResult>> hashMap) {
        if (hashMap == null) {
            return -1;
        }

        // The caller's map is copied before channels 12 to 14 are removed, so it is left
        // unchanged.
        Map<Integer, List<ScanResult>> cHashMap = new HashMap<Integer, List<ScanResult>>();
        cHashMap.putAll(hashMap);
        cHashMap.remove(Integer.valueOf(12));
        cHashMap.remove(Integer.valueOf(13));
        cHashMap.remove(Integer.valueOf(14));

        List<Entry<Integer, List<ScanResult>>> channelCntList = new ArrayList<Entry<Integer, List<ScanResult>>>(
                cHashMap.entrySet());

        // Sorts ascending by list size, so the least used channels come first. A null list counts
        // as smaller than any list.
        Collections.sort(channelCntList, new Comparator<Entry<Integer, List<ScanResult>>>() {

            @Override
            public int compare(Entry<Integer, List<ScanResult>> lhs, Entry<Integer, List<ScanResult>> rhs) {
                if (lhs.getValue() == null && rhs.getValue() == null) {
                    return 0;
                } else if (lhs.getValue() == null) {
                    return -1;
                } else if (rhs.getValue() == null) {
                    return 1;
                }
                return lhs.getValue().size() - rhs.getValue().size();
            }
        });

        // After the sort, every entry with the minimum count sits at the front. Any of them may
        // come first, so the loop below scans all of them.
        int optimalChannel = channelCntList.get(0).getKey();
        int channelPos = 0;
        if (optimalChannel == 14) {
            ++channelPos;
            optimalChannel = channelCntList.get(1).getKey();
        }
        int minCnt = channelCntList.get(channelPos).getValue().size();
        ++channelPos;
        // The scan stops at the first entry with a larger count and keeps the highest channel
        // among those tied. This makes the result independent of the order tied entries had after
        // sorting.
        while (channelPos < channelCntList.size() && channelCntList.get(channelPos).getValue().size() == minCnt) {
            int channel = channelCntList.get(channelPos).getKey();
            if (channel > optimalChannel && channel != 14) {
                optimalChannel = channel;
            }
            ++channelPos;
        }

        return optimalChannel;
    }

    /**
     * The list index is the channel number: index 0 holds a placeholder 0 so that 2412 MHz maps to
     * channel 1, and 2484 MHz maps to channel 14.
     */
    private static final ArrayList<Integer> channelsFrequency = new ArrayList<Integer>(Arrays.asList(0, 2412, 2417,
            2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484));

    /**
     * indexOf returns -1 for any frequency not in the table, such as 5180.
     */
    public static int getChannelByFrequency(int frequency) {
        return channelsFrequency.indexOf(frequency);
    }

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that creates the
     * instance. The timeout message is handled there, and that thread must have a Looper.
     */
    final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_RECONNECT_WIFI_TIMEOUT:
                    reconnectSsid = null;
                    reconnectPasswd = null;
                    break;
            }
        }
    };

    /**
     * Pending reconnect target. Non-null values mean network-state broadcasts keep starting
     * ReconnectTask. Each field is cleared either by the timeout message or by a successful
     * reconnect.
     */
    private String reconnectSsid = null;
    private String reconnectPasswd = null;

    // 该接口将检测该ssid对应的wifi连接状态，并在超时时间后停止监听
    public void reconnectWifi(String ssid, String passwd, long timeout) {
        Logger.d(LoggerTAG, "Start Reconnect Wifi  ssid : " + ssid + "  timeout : " + timeout);
        if (ssid != null) {
            // Removing the old timeout first means a new request restarts the full wait instead of
            // being cut short by an earlier one. A null ssid leaves any previous request
            // unchanged.
            mHandler.removeMessages(WHAT_RECONNECT_WIFI_TIMEOUT);
            this.reconnectSsid = ssid;
            this.reconnectPasswd = passwd;
            // The timeout is in milliseconds. A negative value, or anything above 300000 (five
            // minutes), is replaced by 120000 (two minutes); zero is accepted.
            if (timeout < 0 || timeout > 300000) {
                timeout = 120000;
            }
            // Only this delayed message ends a request that never succeeds. No retry happens by
            // itself; attempts run only when a network-state broadcast arrives.
            mHandler.sendEmptyMessageDelayed(WHAT_RECONNECT_WIFI_TIMEOUT, timeout);
        }
    }

    /**
     * Receives both Wi-Fi network-state changes, which drive reconnects, and general connectivity
     * changes, which feed connectRecv. It is registered once, on the Context held in mContext.
     */
    private void registerConnectivityReceiver() {
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Looks only at the interface whose display name is eth0, and returns its first IPv4 address
     * that is not loopback together with its MAC. Returns ("", "") when there is no eth0, eth0 has
     * no such address, or enumeration throws SocketException.
     */
    public Pair<String, String> getEthIpAndMac() {
        try {
            for (Enumeration<NetworkInterface> enumerationNi = NetworkInterface
                    .getNetworkInterfaces(); enumerationNi.hasMoreElements();) {
                NetworkInterface networkInterface = enumerationNi.nextElement();
                String interfaceName = networkInterface.getDisplayName();
                Logger.i("tag", "网络名字" + interfaceName);

                if (interfaceName.equals("eth0")) {

                    Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                    byte[] mac = networkInterface.getHardwareAddress();
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < mac.length; i++) {
                        if (i != 0) {
                            stringBuffer.append(':');
                        }
                        //字节转换为整数
                        int temp = mac[i] & 0xff;
                        // The & 0xff gives an unsigned value, so byte -1 becomes 255 and prints as
                        // ff. A single hex digit is zero-padded, so 0x0a becomes 0a, and every
                        // byte takes two characters.
                        String str = Integer.toHexString(temp);
                        if (str.length() == 1) {
                            stringBuffer.append("0" + str);
                        } else {
                            stringBuffer.append(str);
                        }
                    }
                    // Gives a colon-separated uppercase form, for example 0A:1B:2C:3D:4E:5F.
                    String stMac = stringBuffer.toString().toUpperCase();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // IPv6 addresses are skipped, so an eth0 that has only IPv6 is passed
                        // over, and the search moves on to later interfaces.
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            Logger.i("tag", inetAddress.getHostAddress() + "   ");

                            return new Pair<>(inetAddress.getHostAddress(), stMac);
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return new Pair<>("", "");
    }

    private class ReconnectTask implements Runnable {

        @Override
        public void run() {
            // Each broadcast can start a new thread, so locking on the instance makes overlapping
            // tasks run one at a time over the shared reconnect fields.
            synchronized (WifiUtils.this) {
                String ssid = reconnectSsid;
                String passwd = reconnectPasswd;
                if (isWifiEnabled() && ssid != null) {
                    Logger.d(LoggerTAG, "Wifi Reconnect Ssid : " + ssid + "    ssid : " + getWifiSsid());
                    // getWifiSsid strips quotes, so this comparison is between plain names and is
                    // case-sensitive.
                    if (!ssid.equals(getWifiSsid())) {
                        Logger.d(LoggerTAG, "ReconnectSsid : " + ssid);
                        connectWifi(ssid, passwd);
                    } else {
                        String ipaddr = getIPAddr();
                        // A matching SSID alone is not treated as success. The address must also
                        // be assigned, since an associated but unconfigured link reports 0.0.0.0.
                        if (ipaddr != null && !ipaddr.equals("0.0.0.0")) {
                            Logger.d(LoggerTAG, "Reconnect Success.  ssid : " + ssid);
                            reconnectSsid = null;
                            reconnectPasswd = null;
                            mHandler.removeMessages(WHAT_RECONNECT_WIFI_TIMEOUT);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the two actions registered in registerConnectivityReceiver. Network-state changes
     * may start a reconnect thread, and connectivity changes publish the active network type.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The thread is started only while Wi-Fi is on and a reconnect target is pending.
            // Otherwise the broadcast is ignored.
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                if (isWifiEnabled() && reconnectSsid != null) {
                    new Thread(new ReconnectTask(), "wifiutils reconnect wifi task.").start();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connManger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManger.getActiveNetworkInfo();
                // A network that is present but not available is reported the same way as no
                // network at all: -1.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    connectRecv.onNext(networkInfo.getType());
                } else {
                    connectRecv.onNext(-1);
                }
            }
        }
    }

    /**
     * Publishes to connectRecv with the same rule as the connectivity branch of
     * ConnectivityReceiver, and also logs whether the type is Wi-Fi or mobile.
     */
    public class MyNetworkReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // 获取ConnectivityManager对象对应的NetworkInfo对象
            NetworkInfo info = connMgr.getActiveNetworkInfo();


            // Any available network type is published, including types other than Wi-Fi and
            // mobile, which get no log line.
            if (info != null && info.isAvailable()) {
                int type = info.getType();
                connectRecv.onNext(type);
                if (type == ConnectivityManager.TYPE_WIFI) {
                    Logger.e("NETSTATUE", "当前网络状态为-wifi");
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    Logger.e("NETSTATUE", "当前网络状态为-mobile");
                }

            } else {
                connectRecv.onNext(-1);
                Logger.e("NETSTATUE", "无网络连接");
            }

        }
    }

}
