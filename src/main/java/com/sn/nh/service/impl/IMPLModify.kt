package com.sn.nh.service.impl

import com.sn.nh.gen.AreaData
import com.sn.nh.gen.BoolEnum
import com.sn.nh.gen.CfgInfo
import com.sn.nh.gen.FloorData
import com.sn.nh.gen.GetControlAndPanelQ
import com.sn.nh.gen.NHFirstModel
import com.sn.nh.gen.NHPageModel
import com.sn.nh.gen.NHSecondModel
import com.sn.nh.gen.NHViewType
import com.sn.nh.gen.ResolutionList
import com.sn.nh.gen.UIInfo
import com.sn.nh.gen.UpdateAreaBackgroundQ
import com.sn.nh.gen.YSToken
import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.Constants

import io.reactivex.Observable

import kotlin.Unit

/**
 * Default methods that forward to the m-prefixed functions, so an implementer only has to supply
 * mService. Calls scoped to a gateway look up the current gateway's nid again on every call.
 */
interface IMPLModify  {
    val mService: NHService
    /**
     * Does nothing when there is no account manager or no current gateway.
     */
    fun clearUiInfo(){
        mAccountManager?.nowGateway?.let {
            it.uiInfo = null
        }
    }
    /**
     * The nid is read when this method runs, not when the returned Observable is subscribed. If
     * the gateway changes in between, the request still targets the earlier one. The same holds
     * for every method below that reads nid.
     */
    fun getUi4App(resolutionType: String?): Observable<UIInfo>{
        // nid of the current gateway, null when there is none
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mGetUi4App(nid, resolutionType)
    }

    fun saveFloorInfo(floorData: FloorData?): Observable<NHFirstModel>{
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mSaveFloorInfo(nid, floorData)
    }

    fun deleteFloor(floorIds: String?): Observable<Unit> {
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mDeleteFloor(nid, floorIds)
    }

    fun saveAreaInfo(floorId: String?, areaData: AreaData?): Observable<NHSecondModel> {
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mSaveAreaInfo(nid, floorId, areaData)
    }
    fun copyResolutionOverall(fromResolutionType: String?,
                              toResolutionType: String?,
                              areaID: String?,
                              clearPage: BoolEnum?): Observable<Unit>{
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mCopyResolutionOverall(nid, fromResolutionType,
            toResolutionType,areaID,clearPage)
    }
    fun deleteArea(areaIds: String?): Observable<Unit> {
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mDeleteArea(nid, areaIds)
    }
    fun saveAreaBackground(floorId: String?, areaID: String?, backgroundImgData: String?): Observable<UpdateAreaBackgroundQ>{
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mSaveAreaBackground(nid, floorId, areaID, backgroundImgData)
    }
    fun savePageInfo(floorId: String?, areaId: String?, verticalImgData: String?, horizontalImgData: String?, resolutionType: String?, pageData: NHPageModel?): Observable<NHPageModel>{
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mSavePageInfo(nid, floorId, areaId, verticalImgData, horizontalImgData, resolutionType, pageData)
    }
    fun deletePage(pageIds: String?, floorId: String?, areaId: String?): Observable<Unit> {
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mDeletePage(nid, pageIds, floorId, areaId)
    }

    /**
     * Returns the model directly rather than an Observable, so any work done by mGetControlInfo
     * runs on the calling thread.
     */
    fun getControlInfo(controlId: String?): NHBaseViewModel? {
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mGetControlInfo(nid, controlId)
    }

    fun saveControlInfo(controlData: NHBaseViewModel?): Observable<NHBaseViewModel> {
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mSaveControlInfo(nid, controlData)
    }

    fun deleteControl(controlId: String?): Observable<Unit> {
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mDeleteControl(nid, controlId)
    }

    fun getResolutionInfo4App(width: String?, height: String?, size: String?): Observable<ResolutionList> {
        val nid = mAccountManager?.nowGateway?.nid
        // Constants.appType is sent as a string along with the caller's width, height and size.
        return mService.mGetResolutionInfo4App(nid, width, height, size, Constants.appType.toString())
    }
    fun addResolution(resolutionType: String?): Observable<Unit>{
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mAddResolution(nid, resolutionType)
    }
    fun applyCfg(sn: String?): Observable<CfgInfo>{
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mApplyCfg(nid)
    }
    fun getCfg(sn: String?): Observable<CfgInfo>{
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mGetCfg(nid)
    }
    fun getControlAndPanel(): Observable<GetControlAndPanelQ>{
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mGetControlAndPanel(nid)
    }

    /**
     * Like getControlInfo, this is synchronous. nid is null when no gateway is selected.
     */
    fun getControlList(type: NHViewType?): Array<NHBaseViewModel> {
        val nid = mAccountManager?.nowGateway?.nid
        return mService.mGetControlList(nid, type)
    }

    /**
     * The YS token and device calls from here on are keyed by the sn and userName passed in. They
     * never read the current gateway's nid.
     */
    fun getYSToken(sn: String?): Observable<YSToken>{
        return mService.mGetYSToken(sn)
    }

    fun addYSToken(userName: String?, sn: String?, token: String?): Observable<Unit>{
        return mService.mAddYSToken(userName, sn, token)
    }

    fun updateYSToken(userName: String?, token: String?): Observable<Unit>{
        return mService.mUpdateYSToken(userName, token)
    }

    fun delYSToken(sn: String?): Observable<Unit>{
        return mService.mDelYSToken(sn)
    }
    fun addYSDevice(sn: String?, deviceSerial: String?, validateCode: String?): Observable<Unit> {
        return mService.mAddYSDevice(sn, deviceSerial, validateCode)
    }

    fun deleteYSDevice(sn: String?, deviceSerial: String?): Observable<Unit> {
        return mService.mDeleteYSDevice(sn, deviceSerial)
    }
}
