/*
 * Forwards LAN host device queries and changes to the NHService held by the implementing class.
 * The count comes back synchronously as an Int, while listing, updating and deleting return
 * Observables; updates take a whole NHRouterLanHost, deletes only a MAC.
 */
package com.sn.nh.service.impl

import com.sn.nh.gen.NHRouterLanHost
import com.sn.nh.service.NHService
import io.reactivex.Observable

interface IMPLHostDevice {
    val mService: NHService

    fun requestGetHostDeviceCount(nid: String?): Int = mService.mGetHostDeviceCount(nid)

    fun requestGetHostDevice(nid: String?): Observable<Array<NHRouterLanHost>> = mService.mGetHostDevice(nid)

    fun requestSetHostDevice(nid: String?, host: NHRouterLanHost): Observable<Unit> = mService.mSetHostDevice(nid, host)

    fun requestDelHostDevice(nid: String?, mac: String?): Observable<Unit> = mService.mDelHostDevice(nid, mac)

    fun subscribeHostDelListener(nid: String?, mac: String?): Observable<String> = mService.mSubscribeHostDeviceDelListener(nid, mac)
}
