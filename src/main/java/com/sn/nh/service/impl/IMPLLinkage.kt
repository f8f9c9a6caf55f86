package com.sn.nh.service.impl

import com.sn.nh.gen.NHLinkageDetail
import com.sn.nh.gen.NHLinkageDriver
import com.sn.nh.gen.NHLinkageInfo
import com.sn.nh.gen.NHSceneDetail
import com.sn.nh.gen.NHSceneInfo
import com.sn.nh.gen.NHTimerDetail
import com.sn.nh.gen.NHTimerInfo
import com.sn.nh.gen.OutDevice
import com.sn.nh.service.NHService
import io.reactivex.Observable
import java.util.ArrayList

/**
 * Each default method forwards to a top-level helper and passes mService, so an implementer only
 * has to supply mService.
 */
interface IMPLLinkage {


    /**
     * Get Linkage Basic List
     * [sn] sn of the gateway
     */
    fun getLinkageList(sn: String?): Observable<Array<NHLinkageInfo>> =
            mGetLinkageList(mService, sn)


    /**
     * Get Linkage Driver info
     * [sn] sn of the gateway
     * [outDevice] out device of the gateway
     * [readEnable] is monitoring or not
     * [writeEnable] is control or not
     * [sipEnable] is write by IP or sip
     * A null flag is treated as true.
     */
    fun getLinkageDriver(sn: String?,
                         outDevice: OutDevice?,
                         readEnable: Boolean?,
                         writeEnable: Boolean?,
                         sipEnable: Boolean?
    ): NHLinkageDriver? =
            mGetLinkageDriver(mService, sn, outDevice, readEnable ?: true, writeEnable ?: true, sipEnable ?: true)


    /**
     * Get All out device of the gateway
     * [sn] sn of the gateway
     */
    fun getLinkageOutDevice(sn: String?): Array<OutDevice> =
            mGetLinkageOutDevice(mService, sn)


    /**
     * Emits pairs of a String and a Boolean enable flag for the gateway given by sn.
     */
    fun subscribeLinkageEnable(sn: String?): Observable<Pair<String, Boolean>> =
            mSubscribeLinkageEnable(mService, sn)


    /**
     * Get Linkage Details
     * [sn] sn of the gateway
     * [linkageId] id of the linkage
     */
    fun getLinkageDetail(sn: String?, linkageId: String?): Observable<NHLinkageDetail> =
            mGetLinkageDetail(mService, sn, linkageId)


    /**
     * Open or close special Linkage by id
     * [sn] sn of the gateway
     * [id] id of the linkage
     * [enable] if open the linkage or not
     */
    fun setLinkageEnable(sn: String?, id: String?, enable: Boolean?): Observable<Unit> =
            mSetLinkageEnable(mService, sn, id, enable)

    /**
     * Save or Update Linkage Info
     * [sn] sn of the gateway
     * [linkageInfo] linkage details
     */
    fun submitLinkageInfo(sn: String?, linkageInfo: NHLinkageDetail?): Observable<Unit> =
            mSaveLinkageDetail(mService, sn, linkageInfo)


    /**
     * Delete special Linkage
     * [sn] sn of the gateway
     * [linkageId] id of the linkage
     */
    fun delLinkage(sn: String?, linkageId: String?): Observable<Unit> =
            mDelLinkage(mService, sn, linkageId)


    /**
     * Get one Timer of the gateway
     * [sn] sn of the gateway
     * [timerId] id of the timer
     */
    fun getTimerDetail(sn: String?, timerId: String?): Observable<NHTimerDetail> =
            mGetTimerDetail(mService, sn, timerId)


    /**
     * Save or Update Timer Info
     * [sn] sn of the navhome
     * [timerDetail] timer details
     */
    fun saveTimerDetail(sn: String?, timerDetail: NHTimerDetail): Observable<Unit> =
            mSaveTimerDetail(mService, sn, timerDetail)


    /**
     * Delete special Timer of the gateway
     * [sn] sn of the gateway
     * [timerId] id of the timer
     */
    fun deleteTimerDetail(sn: String?, timerId: String?): Observable<Unit> =
            mDeleteTimerDetail(mService, sn, timerId)


    /**
     * Get Timer list of the gateway
     * [sn] sn of the gateway
     * [searchKey] key to search the timers
     */
    fun getTimerList(sn: String?, searchKey: String?): Observable<Array<NHTimerInfo>> =
            mGetTimerList(mService, sn, searchKey)


    /**
     * Run one scene on the gateway
     * [sn] sn of the gateway
     * [sceneId] id of the scene
     */
    fun runScene(sn: String?, sceneId: String?): Observable<Unit> =
            mRunScene(mService, sn, sceneId)


    /**
     * Delete one scene of the gateway
     * [sn] sn of the gateway
     * [sceneId] id of the scene
     */
    fun deleteSceneInfo(sn: String?, sceneId: String?): Observable<Unit> =
            mDeleteSceneInfo(mService, sn, sceneId)


    /**
     * Save or new one scene info
     * [sn] sn of the gateway
     * [sceneData] data of the scene
     */
    fun saveSceneInfo(sn: String?, sceneData: NHSceneDetail?, floorId: String?, areaId: String?): Observable<Unit> =
            mSaveSceneInfo(mService, sn, sceneData, floorId, areaId)


    /**
     * Get scene detail info
     * [sn] sn of the gateway
     * [sceneId] id of the scene
     */
    fun getSceneInfo(sn: String?, sceneId: String?): Observable<NHSceneDetail> =
            mGetSceneInfo(mService, sn, sceneId)


    /**
     * Get scene list of the gateway
     * [sn] sn of the gateway
     */
    fun getSceneList(sn: String?): Observable<Array<NHSceneInfo>> =
            mGetSceneList(mService, sn)


    /**
     * Unlike the other getters, these three return an ArrayList synchronously instead of through
     * an Observable.
     */
    fun getLinkageMemList(): ArrayList<NHLinkageInfo> = mGetLinkageMemList(mService)

    fun getSceneMemList(): ArrayList<NHSceneInfo> = mGetSceneMemList(mService)

    fun getTimerMemList(): ArrayList<NHTimerInfo> = mGetTimerMemList(mService)

    /**
     * Passed to every helper call above. It must be ready before any default method runs.
     */
    val mService: NHService

}
