/*
 * Provides NHService extensions that fetch a gateway's version info, rename a device on the server
 * and locally, and run a Wi-Fi gateway setup sequence. The public wifiConfigSt subject drives the
 * setup and also serves as its progress stream. mConfigWifiGW first puts the phone on the
 * gateway's SSID, then subscribes its own handler and emits Searching. Each handled state then
 * emits the next one synchronously, through SearchSuccess and WifiSwitchSuccess to Success. The
 * file-level flag and two disposables hold the state of one run for the whole process.
 */
package com.sn.nh.service.impl

import com.sn.nh.Logger
import com.sn.nh.db.saveToDB
import com.sn.nh.gen.VersionInfo
import com.sn.nh.gen.changeDeviceName
import com.sn.nh.gen.getDeviceVersionInfo
import com.sn.nh.model.NsdpText
import com.sn.nh.service.NHService
import com.sn.nh.service.getMAccountManager
import com.sn.nh.service.getNsdpDiscoverResult
import com.sn.nh.utils.NHError
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToComplete
import com.sn.nh.utils.service.WifiUtils
import com.sn.nh.utils.gatewayViewModel
import com.sn.nh.web.WebApi
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

private val LOG_TAG = IMPLGateway::class.java.canonicalName

/**
 * Fails with the param-null error both when nid is null and when the view model has no gateway for
 * it; otherwise hands the version request and this emitter to lineTo.
 */
fun NHService.mGetGatewayVersion(nid: String?): Observable<VersionInfo> {
    return Observable.create {
        if (nid == null) {
            it.onError(NHError(getString(com.sn.nh.R.string.error_param_null)))
        } else {
            val gw = gatewayViewModel(nid).gateway
            if (gw != null) {
                gw.getDeviceVersionInfo() lineTo it
            } else {
                it.onError(NHError(getString(com.sn.nh.R.string.error_param_null)))
            }
        }
    }
}

fun NHService.mSetDeviceName(nid: String?, name: String?): Observable<Unit> {
    return Observable.create {
        if (nid == null || name == null)
            it.onError(NHError(getString(com.sn.nh.R.string.error_param_null)))
        else {
            WebApi.changeDeviceName(nid, name).lineToComplete(it) {
                val gw = getMAccountManager()?.getGateway(nid)
                // Each step is a safe call, so with no account manager or no gateway for nid the
                // rename, save and refresh are skipped without error.
                gw?.name?.value = name
                gw?.saveToDB()
                getMAccountManager()?.refreshGateways()
            }
        }
    }
}

/**
 * Shared by every caller, so only one setup run can be active at a time.
 */
private var isConfigWifiGW = false;
private var configWifiDisposable: Disposable? = null;
private var nsdpDisposable: Disposable? = null;

val wifiConfigSt: PublishSubject<WifiGWConfigST> = PublishSubject.create();
fun NHService.mConfigWifiGW(
        wifiGwSsid: String, wifiGwPwd: String = "002396ap",
        apSsid: String, apPwd: String
) {
    // The flag is cleared by ToBeAdminSuccess, a failed Wi-Fi switch or mStopConfigWifiGW, so until
    // then repeat calls return here.
    if (isConfigWifiGW) {
        Logger.w(LOG_TAG, "Already Config WifiGw. Skip it")
        return
    }
    isConfigWifiGW = true;
    val wifiUtil = WifiUtils.getWifiUtils(this);
    Logger.d(LOG_TAG, "Config Wifi GW --> Start");
    Logger.d(LOG_TAG, "Config Wifi GW --> Connecting $wifiGwSsid");
    if (!checkWifi(wifiUtil, wifiGwSsid, wifiGwPwd)) {
        Logger.e(LOG_TAG, "Can't Open Wifi. Please Open it");
        // Emitted before the internal handler subscribes, so only outside subscribers of
        // wifiConfigSt see this failure.
        wifiConfigSt.onNext(WifiGWConfigST.FailureByWifiNotSwitch)
        isConfigWifiGW = false
        return
    }
    // Handlers emit into the same subject from inside its callback, so a single SearchSuccess runs
    // the whole remaining chain to Success before that emission returns.
    configWifiDisposable = wifiConfigSt.subscribe {
        when (it) {
            WifiGWConfigST.Searching -> {
                Logger.d(LOG_TAG, "Config Wifi GW --> Start Search $wifiGwSsid");
                // Discovery keeps running until a result matches; if nothing matches, only
                // mStopConfigWifiGW ends it.
                nsdpDisposable = getNsdpDiscoverResult().subscribe {
                    Logger.d(LOG_TAG, "Config Wifi GW --> Find NSDP : ${it.model}");
                    if (isWifiGWEqual(it, wifiGwSsid)) {
                        Logger.d(LOG_TAG, "Config Wifi GW --> NSDP Search Success");
                        wifiConfigSt.onNext(WifiGWConfigST.SearchSuccess);
                        nsdpDisposable?.dispose();
                        nsdpDisposable = null;
                    }
                }
            }
            WifiGWConfigST.SearchSuccess -> {
                Logger.d(LOG_TAG, "Config Wifi GW --> Config $wifiGwSsid 's Wifi");
                wifiConfigSt.onNext(WifiGWConfigST.WIFIConfig);
                wifiConfigSt.onNext(WifiGWConfigST.WIFIConfigSuccess);
            }
            WifiGWConfigST.WIFIConfigSuccess -> {
                Logger.d(LOG_TAG, "Config Wifi GW --> Connect to AP $apSsid");
                wifiConfigSt.onNext(WifiGWConfigST.WifiSwitch);
                wifiConfigSt.onNext(WifiGWConfigST.WifiSwitchSuccess);
            }
            WifiGWConfigST.WifiSwitchSuccess -> {
                Logger.d(LOG_TAG, "Config Wifi GW --> Connect AP $apSsid Success");
                Logger.d(LOG_TAG, "Config Wifi GW --> Will Add GW");
                wifiConfigSt.onNext(WifiGWConfigST.ToBeAdminSuccess);
            }
            WifiGWConfigST.ToBeAdminSuccess -> {
                // Success reaches all subscribers, where this handler ignores it in the else
                // branch, before the flag and handler are cleared.
                wifiConfigSt.onNext(WifiGWConfigST.Success);
                isConfigWifiGW = false;
                configWifiDisposable?.dispose();
                configWifiDisposable = null;
            }
            else -> {
            }
        }
    }
    // Sent only after subscribing, because a PublishSubject does not replay earlier items to new
    // subscribers.
    wifiConfigSt.onNext(WifiGWConfigST.Searching)
}

/**
 * Blocks the caller for at most three attempts, each enabling Wi-Fi, joining the SSID and sleeping
 * 4 s, so a failing check takes about 12 s. If the phone is already on the SSID, the loop is
 * skipped and the check returns true at once.
 */
fun checkWifi(util: WifiUtils, wifiGwSsid: String, wifiGwPwd: String): Boolean {
    var times = 0;
    Logger.d(LOG_TAG, "Check Wifi Enable.");
    while ((!util.isWifiEnabled() || wifiGwSsid != util.getWifiSsid()) && times < 3) {
        util.openWifi();
        util.connectWifi(wifiGwSsid, wifiGwPwd);
        times++
        Thread.sleep(4000)
    }
    return util.isWifiEnabled() && wifiGwSsid == util.getWifiSsid();
}

// A discovered gateway matches when the last six characters of its nid equal those of the SSID, ignoring case.
private fun isWifiGWEqual(text: NsdpText?, wifiGwSsid: String): Boolean {
    text?.model?.nid?.let {
        // Both strings must be longer than six characters: SSID "GW-ABC123" and nid "00abc123"
        // both end in "abc123" and give true, while a nid of exactly six characters gives false.
        if (it.length > 6 && wifiGwSsid.length > 6) {
            val sub1 = wifiGwSsid.substring(wifiGwSsid.length - 6, wifiGwSsid.length)
            val sub2 = it.substring(it.length - 6, it.length);
            return sub1.equals(sub2, true);
        }
    }
    return false;
}

/**
 * Emits no state, so observers get no final value. Each dispose is a null-safe call, so this also
 * works when no run is active.
 */
fun NHService.mStopConfigWifiGW() {
    isConfigWifiGW = false;
    nsdpDisposable?.dispose()
    nsdpDisposable = null
    configWifiDisposable?.dispose()
    configWifiDisposable = null
}
