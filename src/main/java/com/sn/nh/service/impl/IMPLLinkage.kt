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
            mService.mGetLinkageList(sn)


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
            mService.mGetLinkageDriver(sn, outDevice, readEnable ?: true, writeEnable ?: true, sipEnable ?: true)


    /**
     * Get All out device of the gateway
     * [sn] sn of the gateway
     */
    fun getLinkageOutDevice(sn: String?): Array<OutDevice> =
            mService.mGetLinkageOutDevice(sn)


    /**
     * Emits pairs of a String and a Boolean enable flag for the gateway given by sn.
     */
    fun subscribeLinkageEnable(sn: String?): Observable<Pair<String, Boolean>> =
            mService.mSubscribeLinkageEnable(sn)


    /**
     * Get Linkage Details
     * [sn] sn of the gateway
     * [linkageId] id of the linkage
     */
    fun getLinkageDetail(sn: String?, linkageId: String?): Observable<NHLinkageDetail> =
            mService.mGetLinkageDetail(sn, linkageId)


    /**
     * Open or close special Linkage by id
     * [sn] sn of the gateway
     * [id] id of the linkage
     * [enable] if open the linkage or not
     */
    fun setLinkageEnable(sn: String?, id: String?, enable: Boolean?): Observable<Unit> =
            mService.mSetLinkageEnable(sn, id, enable)

    /**
     * Save or Update Linkage Info
     * [sn] sn of the gateway
     * [linkageInfo] linkage details
     */
    fun submitLinkageInfo(sn: String?, linkageInfo: NHLinkageDetail?): Observable<Unit> =
            mService.mSaveLinkageDetail(sn, linkageInfo)


    /**
     * Delete special Linkage
     * [sn] sn of the gateway
     * [linkageId] id of the linkage
     */
    fun delLinkage(sn: String?, linkageId: String?): Observable<Unit> =
            mService.mDelLinkage(sn, linkageId)


    /**
     * Get one Timer of the gateway
     * [sn] sn of the gateway
     * [timerId] id of the timer
     */
    fun getTimerDetail(sn: String?, timerId: String?): Observable<NHTimerDetail> =
            mService.mGetTimerDetail(sn, timerId)


    /**
     * Save or Update Timer Info
     * [sn] sn of the navhome
     * [timerDetail] timer details
     */
    fun saveTimerDetail(sn: String?, timerDetail: NHTimerDetail): Observable<Unit> =
            mService.mSaveTimerDetail(sn, timerDetail)


    /**
     * Delete special Timer of the gateway
     * [sn] sn of the gateway
     * [timerId] id of the timer
     */
    fun deleteTimerDetail(sn: String?, timerId: String?): Observable<Unit> =
            mService.mDeleteTimerDetail(sn, timerId)


    /**
     * Get Timer list of the gateway
     * [sn] sn of the gateway
     * [searchKey] key to search the timers
     */
    fun getTimerList(sn: String?, searchKey: String?): Observable<Array<NHTimerInfo>> =
            mService.mGetTimerList(sn, searchKey)


    /**
     * Run one scene on the gateway
     * [sn] sn of the gateway
     * [sceneId] id of the scene
     */
    fun runScene(sn: String?, sceneId: String?): Observable<Unit> =
            mService.mRunScene(sn, sceneId)


    /**
     * Delete one scene of the gateway
     * [sn] sn of the gateway
     * [sceneId] id of the scene
     */
    fun deleteSceneInfo(sn: String?, sceneId: String?): Observable<Unit> =
            mService.mDeleteSceneInfo(sn, sceneId)


    /**
     * Save or new one scene info
     * [sn] sn of the gateway
     * [sceneData] data of the scene
     */
    fun saveSceneInfo(sn: String?, sceneData: NHSceneDetail?, floorId: String?, areaId: String?): Observable<Unit> =
            mService.mSaveSceneInfo(sn, sceneData, floorId, areaId)


    /**
     * Get scene detail info
     * [sn] sn of the gateway
     * [sceneId] id of the scene
     */
    fun getSceneInfo(sn: String?, sceneId: String?): Observable<NHSceneDetail> =
            mService.mGetSceneInfo(sn, sceneId)


    /**
     * Get scene list of the gateway
     * [sn] sn of the gateway
     */
    fun getSceneList(sn: String?): Observable<Array<NHSceneInfo>> =
            mService.mGetSceneList(sn)


    /**
     * Unlike the other getters, these three return an ArrayList synchronously instead of through
     * an Observable.
     */
    fun getLinkageMemList(): ArrayList<NHLinkageInfo> = mService.mGetLinkageMemList()

    fun getSceneMemList(): ArrayList<NHSceneInfo> = mService.mGetSceneMemList()

    fun getTimerMemList(): ArrayList<NHTimerInfo> = mService.mGetTimerMemList()

    /**
     * Passed to every helper call above. It must be ready before any default method runs.
     */
    val mService: NHService

}
