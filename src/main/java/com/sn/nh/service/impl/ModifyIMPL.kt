/*
 * Wraps gateway configuration web calls (camera tokens and devices, controls, resolutions, floors,
 * areas, pages, config) in Observables. Each one first rejects missing required parameters with an
 * NHError, then hands the WebApi result to the emitter. Several calls also read or patch in-memory
 * caches. The gateway object that mAccountManager returns for an sn holds the control-and-panel
 * data in modifyData and the current layout in uiInfo, keyed by uiInfoType. Floor and area edits
 * go to the shared floorDatas list instead. The synchronous control getters only read modifyData,
 * so they return empty or null until mGetControlAndPanel has filled it.
 */
package com.sn.nh.service.impl

import com.sn.nh.R
import com.sn.nh.gen.AreaData
import com.sn.nh.gen.BoolEnum
import com.sn.nh.gen.CameraType
import com.sn.nh.gen.CfgInfo
import com.sn.nh.gen.FloorData
import com.sn.nh.gen.GetControlAndPanelQ
import com.sn.nh.gen.NHFirstModel
import com.sn.nh.gen.NHGridType
import com.sn.nh.gen.NHPageModel
import com.sn.nh.gen.NHSecondModel
import com.sn.nh.gen.NHViewLayoutModel
import com.sn.nh.gen.NHViewType
import com.sn.nh.gen.ResolutionList
import com.sn.nh.gen.UIInfo
import com.sn.nh.gen.UpdateAreaBackgroundQ
import com.sn.nh.gen.YSToken
import com.sn.nh.gen.addResolution
import com.sn.nh.gen.addYSDevice
import com.sn.nh.gen.addYSToken
import com.sn.nh.gen.applyCfg
import com.sn.nh.gen.copyResolution
import com.sn.nh.gen.delYSDevice
import com.sn.nh.gen.deleteAreaInfo
import com.sn.nh.gen.deleteControlInfo
import com.sn.nh.gen.deleteFloorInfo
import com.sn.nh.gen.deletePageInfo
import com.sn.nh.gen.deleteYSToken
import com.sn.nh.gen.getCfg
import com.sn.nh.gen.getControlAndPanel
import com.sn.nh.gen.getResolutionInfo
import com.sn.nh.gen.getUIInfo
import com.sn.nh.gen.getYSToken
import com.sn.nh.gen.saveAreaInfo
import com.sn.nh.gen.saveControlInfo
import com.sn.nh.gen.saveFloorInfo
import com.sn.nh.gen.savePageInfo
import com.sn.nh.gen.updateAreaBackground
import com.sn.nh.gen.updateYSToken
import com.sn.nh.manager.floorDatas
import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.NHError
import com.sn.nh.utils.getFileData2Base64
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToComplete
import com.sn.nh.utils.lineToNext
import com.sn.nh.web.WebApi
import io.reactivex.Observable

internal fun NHService.mGetYSToken(sn: String?): Observable<YSToken> {
    return Observable.create { emitter ->
        if (sn == null) {
            // The check runs inside create, so a missing sn reaches the subscriber as an error on
            // subscribe rather than as an exception when the function is called; every function
            // below follows the same pattern.
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.getYSToken(sn).lineTo(emitter)
    }
}


internal fun NHService.mAddYSDevice(
    sn: String?,
    deviceSerial: String?,
    validateCode: String?
): Observable<Unit> {
    return Observable.create<Unit> { emitter ->
        if (sn == null || deviceSerial == null || validateCode == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.addYSDevice(sn, deviceSerial, validateCode)
            .lineTo(emitter)
    }
}


internal fun NHService.mDeleteYSDevice(
    sn: String?,
    deviceSerial: String?
): Observable<Unit> {
    return Observable.create<Unit> { emitter ->
        if (sn == null || deviceSerial == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.delYSDevice(sn, deviceSerial)
            .lineTo(emitter)
    }
}


/**
 * Serves from the gateway cache when it can and falls back to the server, storing the response for
 * later reads by mGetControlList, mGetControlInfo and the save and delete calls.
 */
internal fun NHService.mGetControlAndPanel(sn: String?): Observable<GetControlAndPanelQ> {
    return Observable.create<GetControlAndPanelQ> { emitter ->
        if (sn == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val gw = mAccountManager?.getGateway(sn)
        // A cached modifyData short-circuits the request: it is emitted and completed with no
        // network call, so a stale cache is only replaced by clearing modifyData elsewhere.
        gw?.modifyData?.let {
            emitter.onNext(it)
            emitter.onComplete()
            return@create
        }
        WebApi.getControlAndPanel(sn)
            .lineToNext(emitter) {
                // If no gateway exists for this sn, gw is null and the response is not cached, so
                // the next call fetches again.
                gw?.modifyData = it
            }
    }
}


internal fun NHService.mGetControlList(
    sn: String?,
    type: NHViewType?
): Array<NHBaseViewModel> {
    // A null type means no filter: every cached control is returned. The result is empty when sn
    // is null, the gateway is unknown, or modifyData has not been loaded.
    if (sn == null) return emptyArray()
    val gw = mAccountManager?.getGateway(sn)
    return gw?.modifyData?.control?.filter { type == null || it.type == type }?.toTypedArray() ?: emptyArray()
}


internal fun NHService.mGetControlInfo(
    sn: String?,
    controlId: String?
): NHBaseViewModel? {
    if (sn == null || controlId == null) return null
    val gw = mAccountManager?.getGateway(sn)
    return gw?.modifyData?.control?.firstOrNull { controlId == it.id }
}


internal fun NHService.mSaveControlInfo(
    sn: String?,
    controlData: NHBaseViewModel?
): Observable<NHBaseViewModel> {
    return Observable.create { emitter ->
        if (sn == null || controlData == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.saveControlInfo(sn, controlData)
            .lineToNext(emitter) { result ->
                val gw = mAccountManager?.getGateway(sn)
                // Works on a copy and writes the whole array back. The entry is matched by the id
                // of the submitted control, not of the returned one; a match is replaced at the
                // same position and anything else is appended. Example: cached [a, b, c] with b
                // saved gives [a, b', c], and a new d gives [a, b, c, d].
                val mutable = gw?.modifyData?.control?.toMutableList()
                val index = mutable?.indexOfFirst { it.id == controlData.id }
                if (index != null && index != -1) {
                    mutable?.removeAt(index)
                    mutable?.add(index, result)
                } else {
                    mutable?.add(result)
                }
                // When modifyData was never loaded, mutable is null and this assigns nothing, so
                // the cache stays empty.
                gw?.modifyData?.control = mutable?.toTypedArray()
            }
    }
}


internal fun NHService.mDeleteControl(
    sn: String?,
    controlId: String?
): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || controlId == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }

        // A control still placed on any page layout must not be deleted
        var isCanDel = true
        // Walks every floor, then area, then page, testing both the horizontal and vertical
        // adaption layouts. With no cached uiInfo, no page is examined and the delete goes ahead.
        val appData = mAccountManager?.getGateway(sn)
        appData?.uiInfo?.floor?.forEach { floor ->
            if (!isCanDel) return@forEach
            floor.seconds?.value?.forEach { area ->
                if (!isCanDel) return@forEach
                area.pages?.value?.forEach { page ->
                    if (!isCanDel) return@forEach
                    val isVH =
                        page.adaption?.horizontal?.views?.any { it.isNHViewLayoutModelHasControlId(controlId) } == true
                    val isVV =
                        page.adaption?.vertical?.views?.any { it.isNHViewLayoutModelHasControlId(controlId) } == true
                    if (isVH || isVV) {
                        isCanDel = false
                    }
                }
            }
        }
        if (!isCanDel) {
            // Refuses with the build_control_del_toast message and never contacts the server.
            emitter.onError(NHError(getString(R.string.build_control_del_toast)))
            return@create
        }
        WebApi.deleteControlInfo(sn, controlId)
            .lineToComplete(emitter) {
                val gw = mAccountManager?.getGateway(sn)
                // Removes the deleted id from the cached control list; if the id was not cached,
                // the array is left untouched.
                val mutable = gw?.modifyData?.control?.toMutableList()
                val index = mutable?.indexOfFirst { it.id == controlId }
                if (index != null && index != -1) {
                    mutable?.removeAt(index)
                    gw?.modifyData?.control = mutable?.toTypedArray()
                }
            }
    }
}

// Searches nested views, item and sub page recursively for a view bound to the control
fun NHViewLayoutModel.isNHViewLayoutModelHasControlId(
    controlId: String
): Boolean {
    // Only leaf nodes of gridType view compare their own id; container nodes ignore theirs and
    // recurse into views, item and subPage. Example: a grid holding a view with id c1 answers true
    // for c1 but false for the grid's own id.
    return if (gridType != NHGridType.view) {
        val viewsBool = views.any { it.isNHViewLayoutModelHasControlId(controlId) }
        val itemBool = item?.isNHViewLayoutModelHasControlId(controlId) ?: false
        val subPageBool = subPage?.isNHViewLayoutModelHasControlId(controlId) ?: false
        viewsBool || itemBool || subPageBool
    } else {
        controlId == id
    }
}


internal fun NHService.mGetResolutionInfo4App(
    sn: String?,
    width: String?,
    height: String?,
    size: String?,
    clientType: String?
): Observable<ResolutionList> {
    return Observable.create<ResolutionList> { emitter ->
        if (sn == null || clientType == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.getResolutionInfo(sn, width, height, size, clientType)
            .lineTo(emitter)
    }
}


internal fun NHService.mAddResolution(
    sn: String?,
    resolutionType: String?
): Observable<Unit> {
    return Observable.create<Unit> { emitter ->
        if (sn == null || resolutionType == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.addResolution(sn, resolutionType)
            .lineTo(emitter)
    }
}


internal fun NHService.mCopyResolutionOverall(
    sn: String?,
    fromResolutionType: String?,
    toResolutionType: String?,
    areaID: String?,
    clearPage: BoolEnum?
): Observable<Unit> {
    // areaID and clearPage are optional and forwarded unchanged.
    return Observable.create<Unit> { emitter ->
        if (sn == null || fromResolutionType == null || toResolutionType == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.copyResolution(sn, fromResolutionType, toResolutionType, areaID, clearPage)
            .lineToComplete(emitter) {
                val gw = mAccountManager?.getGateway(sn)
                // Copying changes the layouts on the server, so the cached uiInfo is dropped to
                // force mGetUi4App to fetch again.
                gw?.uiInfo = null
            }
    }
}

/**
 * Caches one layout per gateway, tagged with the resolution type it was fetched for.
 */
internal fun NHService.mGetUi4App(
    sn: String?,
    resolutionType: String?
): Observable<UIInfo> {
    return Observable.create<UIInfo> { emitter ->
        if (sn == null || resolutionType == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val gw = mAccountManager?.getGateway(sn)
        if (gw?.uiInfoType != null) {
            // A request for a different resolution than the cached one discards the cache.
            // Example: cached for A, asked for B, so uiInfo becomes null, the server is queried,
            // and uiInfoType becomes B afterwards. When uiInfoType is null, the server is always
            // queried.
            if (resolutionType != gw?.uiInfoType) {
                gw.uiInfo = null
            }
            gw?.uiInfo?.also {
                emitter.onNext(it)
                emitter.onComplete()
                return@create
            }
        }
        WebApi.getUIInfo(sn, resolutionType)
            .lineToNext(emitter) {
                // Type and layout are stored together so the next call with the same
                // resolutionType is served from memory.
                gw?.uiInfoType = resolutionType
                gw?.uiInfo = it
            }
    }
}


internal fun NHService.mSaveFloorInfo(
    sn: String?,
    floorData: FloorData?
): Observable<NHFirstModel> {
    return Observable.create { emitter ->
        if (sn == null || floorData == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.saveFloorInfo(sn, floorData, "1")
            .lineToNext(emitter) { floor ->
                floorDatas.find { floor.id == it.id }?.let {
                    val index = floorDatas.indexOf(it)
                    if (index != -1) {
                        floorDatas[index].name = floor.name
                        floorDatas[index].nameIntl = floor.nameIntl
                    }
                } ?: floorDatas.add(floor)
            }
    }
}


internal fun NHService.mDeleteFloor(
    sn: String?,
    floorIds: String?
): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || floorIds == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.deleteFloorInfo(sn, floorIds, "1")
            .lineToComplete(emitter) {
                // floorIds is a comma-separated list. Example: f1,f9 removes f1 and ignores f9 if
                // it is not cached.
                floorIds.split(",").forEach { delFloorId ->
                    floorDatas.find {
                        delFloorId == it.id
                    }?.also {
                        val index = floorDatas.indexOf(it)
                        if (index != -1) {
                            floorDatas.removeAt(index)
                        }
                    }
                }
            }
    }
}


internal fun NHService.mSaveAreaInfo(
    sn: String?,
    floorId: String?,
    areaData: AreaData?
): Observable<NHSecondModel> {
    return Observable.create { emitter ->
        if (sn == null || floorId == null || areaData == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // Floors found in floorDatas are patched; if floorId is not there, the saved area is
        // emitted but not cached.
        WebApi.saveAreaInfo(sn, floorId, areaData, "1")
            .lineToNext(emitter) { area ->
                floorDatas.find { it.id == floorId }?.let { floor ->
                    val areas = floor.seconds.value?.toMutableList() ?: mutableListOf()
                    // Matched by the id of the returned area: a match is replaced in place,
                    // otherwise the area is appended. A missing seconds array is treated as empty.
                    val findArea = areas.find {
                        area.id == it.id
                    }
                    if (findArea == null) {
                        areas.add(area)
                    } else {
                        val index = areas.indexOf(findArea)
                        if (index != -1)  areas[index] = area
                    }
                    floor.seconds.value = areas.toTypedArray()
                }
            }
    }
}


internal fun NHService.mSaveAreaBackground(
    sn: String?,
    floorId: String?,
    areaID: String?,
    filePath: String?
): Observable<UpdateAreaBackgroundQ> {
    return Observable.create { emitter ->
        val base64 = getFileData2Base64(filePath)
        if (sn == null || floorId == null || areaID == null || base64 == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.updateAreaBackground(sn, floorId, areaID, base64)
            .lineToNext(emitter) {
                // Patches only the gateway's uiInfo, not floorDatas, setting the area's background
                // address to the one the server returned. If any level of the path is missing,
                // nothing changes.
                mAccountManager?.getGateway(sn)?.uiInfo
                    ?.floor?.find {
                    floorId == it.id
                }?.seconds?.value?.find {
                    areaID == it.id
                }?.bgImageAddr?.let { bgImageAddr ->
                    bgImageAddr.value = it.background
                }
            }
    }
}


internal fun NHService.mDeleteArea(
    sn: String?,
    areaIds: String?
): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || areaIds == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.deleteAreaInfo(sn, areaIds, "1")
            .lineToComplete(emitter) {
                // Each id is searched in every floor's areas, and an array is written back only
                // for a floor that actually lost an area. Example: a1,a2 spread over two floors
                // updates both floors.
                areaIds.split(",").forEach { delAreaId ->
                    floorDatas.forEach { floor ->
                        val seconds = floor.seconds.value?.toMutableList()
                        val find = seconds?.find {
                            delAreaId == it.id
                        }
                        if (seconds != null && find != null) {
                            val index = seconds.indexOf(find)
                            if (index != -1) {
                                seconds.removeAt(index)
                                floor.seconds.value = seconds.toTypedArray()
                            }
                        }
                    }
                }
            }
    }
}


internal fun NHService.mSavePageInfo(
    sn: String?,
    floorId: String?,
    areaId: String?,
    verticalImgData: String?,
    horizontalImgData: String?,
    resolutionType: String?,
    pageData: NHPageModel?
): Observable<NHPageModel> {
    return Observable.create { emitter ->
        val VIB64 = getFileData2Base64(verticalImgData)
        val HIB64 = getFileData2Base64(horizontalImgData)
        if (sn == null || floorId == null || areaId == null || resolutionType == null || pageData == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.savePageInfo(sn, floorId, areaId, VIB64, HIB64, resolutionType, pageData)
            .lineToNext(emitter) { page ->
                val area = mAccountManager?.getGateway(sn)?.uiInfo?.floor
                    ?.find { floorId == it.id }
                    ?.seconds?.value?.find { areaId == it.id }
                val pages = area?.pages?.value?.toMutableList() ?: mutableListOf()
                // Matched by the returned page's id: a match is replaced at its position,
                // otherwise the page is appended. If the area is not cached, the list is built but
                // never stored because area is null.
                val index = pages.indexOfFirst { it.id == page.id }
                if (index != -1) {
                    pages.removeAt(index)
                    pages.add(index, page)
                } else {
                    pages.add(page)
                }
                area?.pages?.value = pages.toTypedArray()
            }
    }
}


internal fun NHService.mDeletePage(
    sn: String?,
    pageIds: String?,
    floorId: String?,
    areaId: String?
): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || pageIds == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.deletePageInfo(sn, pageIds, floorId, areaId)
            .lineToComplete(emitter) {
                val area = mAccountManager?.getGateway(sn)?.uiInfo?.floor
                    ?.find { floorId == it.id }
                    ?.seconds?.value?.find { areaId == it.id }
                val pages = area?.pages?.value?.toMutableList()
                // pageIds is comma-separated. Example: p1,p3 removes both from cached [p1, p2,
                // p3], leaving [p2]; ids not present are ignored.
                pageIds.split(",").forEach { pageId ->
                    val index = pages?.indexOfFirst { it.id == pageId }
                    if(index != null && index != -1)
                        pages?.removeAt(index)
                }
                // If the area is not cached, pages is null and nothing is written.
                area?.pages?.value = pages?.toTypedArray()
            }
    }
}


/**
 * Fetches the configuration with no caching.
 */
internal fun NHService.mGetCfg(sn: String?): Observable<CfgInfo> {
    return Observable.create<CfgInfo> { emitter ->
        if (sn == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.getCfg(sn)
            .lineTo(emitter)

    }
}


/**
 * Returns the configuration from the server's apply call and updates no cache.
 */
internal fun NHService.mApplyCfg(sn: String?): Observable<CfgInfo> {
    return Observable.create<CfgInfo> { emitter ->
        if (sn == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        WebApi.applyCfg(sn).lineTo(emitter)
    }
}

internal fun NHService.mAddYSToken(
    userName: String?,
    cameraNo: String?,
    token: String?
): Observable<Unit> {
    return Observable.create<Unit> { emitter ->
        if (userName == null || cameraNo == null || token == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // Tokens are always registered for CameraType.YingShi, keyed by userName and cameraNo.
        WebApi.addYSToken(CameraType.YingShi, token, userName, cameraNo)
            .lineTo(emitter)
    }
}

internal fun NHService.mUpdateYSToken(
    userName: String?,
    token: String?
): Observable<Unit> {
    return Observable.create<Unit> { emitter ->
        if (userName == null || token == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // The camera number argument is always null here, so the update is keyed by userName and
        // token only.
        WebApi.updateYSToken(CameraType.YingShi, token, userName, null)
            .lineTo(emitter)
    }
}

internal fun NHService.mDelYSToken(
    sn: String?
): Observable<Unit> {
    return Observable.create<Unit> { emitter ->
        if (sn == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // Deletes the YingShi token tied to the gateway sn, not to a user name.
        WebApi.deleteYSToken(sn, CameraType.YingShi)
            .lineTo(emitter)
    }
}
