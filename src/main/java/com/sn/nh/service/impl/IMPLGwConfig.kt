/*
 * Forwards gateway configuration and Zigbee whitelist operations to the NHService supplied by the
 * implementing class, returning each result as an Observable for the caller to subscribe to.
 */
package com.sn.nh.service.impl

import com.sn.nh.gen.ZigbeeWhite
import com.sn.nh.service.NHService
import io.reactivex.Observable

interface IMPLGwConfig {
    val mService: NHService

    fun startUpdateGwConf(sn: String?): Observable<GwConfigSwitchState> = mService.mStartUpdateGwConf(sn)

    fun getZigbeeList(sn: String?): Observable<List<ZigbeeWhite>> = mService.mGetZigbeeList(sn)

    fun uploadZigbeeList(sn: String?, zigbeeWhite: Array<ZigbeeWhite>?): Observable<Unit> = mService.mUploadZigbeeList(sn, zigbeeWhite)

    fun setZigbeeEnable(sn: String?): Observable<Unit> = mService.mSetZigbeeEnable(sn)
}
