/*
 * Gateway operations mixed in through mService: Wi-Fi provisioning, version and name requests pass
 * straight to NHService, while the config-switching methods edit gateway objects held by
 * mAccountManager. removeTestConfig drops the test config from a gateway, persists the gateway and
 * refreshes the gateway list. updateBindDevConfig and updateWIFIImportConfig make the clouder or
 * test config current and set that gateway as the active one. Each step that goes through
 * mAccountManager is skipped when it is null.
 */
package com.sn.nh.service.impl

import com.sn.nh.db.saveToDB
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.gen.VersionInfo
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager

import io.reactivex.Observable

import kotlin.Throws

interface IMPLGateway {
    val mService: NHService
    /**
     * InterruptedException is declared for Java callers; the body only forwards the SSID and
     * access point credentials.
     */
    @Throws(InterruptedException::class)
    fun configWifiGW(wifiGwSsid: String,
                     apSsid: String,
                     apPwd: String
    ) {
        mService.mConfigWifiGW(wifiGwSsid, apSsid = apSsid, apPwd = apPwd)
    }

    fun getDeviceVersion(nid: String?): Observable<VersionInfo> {
        return mService.mGetGatewayVersion(nid)
    }

    fun removeTestConfig(nid: String?) {
        //排除导入配置
        val gw = mAccountManager?.getGateway(nid)
        if (null != gw) {
            // filterTo builds a new list that is assigned back, rather than editing the existing
            // list in place.
            gw.configs?.value = gw.configs?.value?.filterTo(arrayListOf()) {
                it.id != NHAppConfigType.test
            }
            // If the removed test config was current, the first remaining config takes its place,
            // or null when none remain.
            if (gw.currentConfig.value?.id == NHAppConfigType.test) {
                gw.currentConfig.value = gw.configs?.value?.firstOrNull()
            }
            saveToDB(gw)
            mAccountManager?.refreshGateways()
        }

    }

    fun setDeviceName(nid: String?,
                      name: String?
    ): Observable<Unit> {
        return mService.mSetDeviceName(nid, name)
    }

    fun stopConfigWifiGw() {
        mService.mStopConfigWifiGW()
    }

    fun subscribeGwConfUpdateListener(): Observable<String> {
        return Observable.create { emitter ->
            val d = mService.deviceConfUpdateObservable.subscribe {
                emitter.onNext(it)
            }
            // This ties the inner subscription to the emitter, so disposing the returned
            // observable also stops listening to deviceConfUpdateObservable.
            emitter.setDisposable(d)
        }
    }

    fun updateBindDevConfig(nid: String?) {
        // A null nid, a missing manager, an unknown gateway, or a gateway with no clouder config
        // leaves the current selection untouched.
        val device = nid?.let { mAccountManager?.getGateway(it) }
        val config = device?.configs?.value?.firstOrNull { it.id == NHAppConfigType.clouder }
        //切换网关显示配置
        if (null != device && null != config) {
            device.currentConfig.value = config
            //切换网关
            mAccountManager?.setNowGateway(device)
        }
    }

    /**
     * Works like updateBindDevConfig but selects the test config, the one removeTestConfig
     * deletes.
     */
    fun updateWIFIImportConfig(nid: String?) {
        val device = nid?.let { mAccountManager?.getGateway(it) }
        val config = device?.configs?.value?.firstOrNull { it.id == NHAppConfigType.test }
        //切换网关显示配置
        if (null != device && null != config) {
            device.currentConfig.value = config
            //切换网关
            mAccountManager?.setNowGateway(device)
        }
    }
}
