/*
 * Exposes timer, linkage and scene operations for a gateway as RxJava Observables, plus lookups of
 * devices and drivers from the gateway's current config. Each Observable checks its parameters,
 * forwards the web or gateway result to its emitter, and on success mirrors the change into the
 * in-memory timer, linkage and scene maps through the refresh helpers. Fetching linkages also
 * opens a read subscription per linkage whose 1/0 values go out through linkageStatusEmitter. That
 * emitter is set only by mSubscribeLinkageEnable, so enable statuses from a fetch reach a caller
 * only if that subscription already exists.
 */
package com.sn.nh.service.impl

import android.content.Context
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.gen.BoolEnum
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHCPValueType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHLinkageActionOptions
import com.sn.nh.gen.NHLinkageDetail
import com.sn.nh.gen.NHLinkageDriver
import com.sn.nh.gen.NHLinkageInfo
import com.sn.nh.gen.NHReadExpressionModel
import com.sn.nh.gen.NHSceneDetail
import com.sn.nh.gen.NHSceneInfo
import com.sn.nh.gen.NHTimerDetail
import com.sn.nh.gen.NHTimerInfo
import com.sn.nh.gen.OutDevice
import com.sn.nh.gen.deleteReactor
import com.sn.nh.gen.deleteScene
import com.sn.nh.gen.deleteTimerDetail
import com.sn.nh.gen.getReactorDetail
import com.sn.nh.gen.getReactorList
import com.sn.nh.gen.getSceneInfo
import com.sn.nh.gen.getSceneList
import com.sn.nh.gen.getTimerDetail
import com.sn.nh.gen.getTimerList
import com.sn.nh.gen.saveReactor
import com.sn.nh.gen.saveSceneInfo
import com.sn.nh.gen.saveTimerDetail
import com.sn.nh.manager.refreshLinkageInfo
import com.sn.nh.manager.refreshSceneInfo
import com.sn.nh.manager.refreshTimerInfo
import com.sn.nh.manager.getLinkageMap
import com.sn.nh.manager.getSceneMap
import com.sn.nh.manager.getTimerMap
import com.sn.nh.manager.getLinkageChangeListener
import com.sn.nh.manager.getSceneChangeListener
import com.sn.nh.manager.getTimerChangeListener
import com.sn.nh.model.NHChangeValueParam
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.NHError
import com.sn.nh.utils.getLableText
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToComplete
import com.sn.nh.utils.lineToNext
import com.sn.nh.utils.gatewayViewModel
import com.sn.nh.web.WebApi
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Holds the emitter of the most recent mSubscribeLinkageEnable subscriber; the read callbacks set
 * up in mGetLinkageList push (linkageId, enabled) pairs into it. While null, those pairs are
 * dropped.
 */
internal var linkageStatusEmitter: Emitter<Pair<String, Boolean>>? = null

private var LOG_TAG = "Linkage"

/**
 * Scene display labels keyed "sn-sceneId", filled by mGetSceneList and pruned by mDeleteSceneInfo;
 * an entry holds "" when getLableText yields null.
 */
private val sceneNameMap = hashMapOf<String, String>()

/**
 * Linkage display labels keyed "sn-linkageId", filled by mGetLinkageList and pruned by
 * mDelLinkage; an entry holds "" when no label text is found.
 */
private val linkageNameMap = hashMapOf<String, String>()

/**
 * Read-subscription handle per linkage, keyed by the linkage id alone without the gateway sn. A
 * refetch disposes the previous handle before it stores the new one.
 */
private val linkageEmitterMap = hashMapOf<String, Disposable>()

/**
 * For example, sn "G1" and linkageId "7" give "G1-7", the same form mGetLinkageList uses when it
 * fills linkageNameMap.
 */
private fun toLinkageKey(sn: String, linkageId: String): String {
    return "$sn-$linkageId"
}

/**
 * Returns the live map rather than a copy, so changes made by a caller alter the shared cache.
 */
fun getSceneNameMap(): HashMap<String, String> {
    return sceneNameMap
}

fun getLinkageNameMap(): HashMap<String, String> {
    return linkageNameMap
}

/**
 * Emits the param-null error when sn is null. The in-memory timer cache is refreshed only when sn
 * is the currently selected gateway, so listing another gateway leaves the cache untouched.
 */
fun NHService.mGetTimerList(sn: String?, searchKey: String?): Observable<Array<NHTimerInfo>> {
    return Observable.create { emitter ->
        if (sn == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
        } else {
            WebApi.getTimerList(sn, searchKey).lineToNext(emitter) {
                if (sn == mAccountManager?.nowGateway?.value?.nid) {
                    refreshTimerInfo(it)
                }
            }
        }
    }
}

fun NHService.mGetTimerDetail(sn: String?, timerId: String?): Observable<NHTimerDetail> {
    return Observable.create<NHTimerDetail> { emitter ->
        if (sn == null || timerId == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
        } else {
            WebApi.getTimerDetail(sn, timerId).lineTo(emitter)
        }
    }
}

/**
 * isAdd is read before the call because the onNext handler writes the server-assigned id into
 * timerDetail, after which id is no longer null. The cache is updated in onComplete and only when
 * an id is known. The returned Observable never emits a value; it only completes or errors.
 */
fun NHService.mSaveTimerDetail(sn: String?, timerDetail: NHTimerDetail?): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || timerDetail == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
        } else {
            val isAdd = timerDetail.id == null
            WebApi.saveTimerDetail(sn, timerDetail, "1").subscribe({
                if (null != it.id) {
                    timerDetail.id = it.id
                }
            }, {
                emitter.onError(it)
            }, {
                timerDetail.toTimerInfo().apply {
                    if (null != id) {
                        // 更新内存
                        getTimerMap()[id!!] = this
                        refreshTimerInfo()

                        if (isAdd) {
                            // The change listener fires only for newly added timers; edits to
                            // existing ones just refresh.
                            getTimerChangeListener().onNext(Unit)
                        }
                    }
                }
                emitter.onComplete()
            })
        }
    }
}

/**
 * On success the timer is removed from the cache by timerId alone, whatever the sn, and the cache
 * is refreshed.
 */
fun NHService.mDeleteTimerDetail(sn: String?, timerId: String?): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || timerId == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
        } else {
            WebApi.deleteTimerDetail(sn, timerId, "1").lineToComplete(emitter) {
                Logger.d(LOG_TAG, "DeleteTimerSuccess ---> $sn-$timerId")
                getTimerMap().remove(timerId)
                refreshTimerInfo()
            }
        }
    }
}

/**
 * Returns the driver whose id equals driverId in the gateway's current config. Returns null when
 * either argument is null, the config is missing, or no driver matches.
 */
private fun NHService.mGetDriversByDevice(sn: String?, driverId: String?): NHLinkageDriver? {
    if (sn == null || driverId == null) return null
    mAccountManager?.getGateway(sn)?.currentConfig?.value?.appModel?.drivers?.forEach {
        if (driverId == it.id) {
            return it
        }
    }
    return null
}

/**
 * For each fetched linkage this caches its label, subscribes to its enable value and then asks the
 * gateway to read it. Statuses arrive later through linkageStatusEmitter, not through the returned
 * Observable. A scene list fetch is also started each time this Observable is subscribed.
 */
fun NHService.mGetLinkageList(sn: String?): Observable<Array<NHLinkageInfo>> {
    return Observable.create { emitter ->
        if (sn == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
        } else {
            // 在获取联动列表同时获取到进行即时读取
            WebApi.getReactorList(sn).lineToNext(emitter) {
                Logger.d(LOG_TAG, "Get Linkage Success -> size: ${it.size}")

                it.forEach { linkage ->
                    val key = "$sn-${linkage.id}"
                    getLinkageNameMap()[key] = getLableText(this@mGetLinkageList, linkage.nameIntl)
                            ?: ""
                }

                it.forEach {
                    // 根据联动id生成并订阅即时读取订阅
                    val model = arrayOf(
                            NHControlPointModel(
                                    NHCPActionType.read,
                                    DBConstants.PREFIX_LINKAGE + it.id,
                                    DBConstants.DEV_TYPE_LINKAGE_ID
                                    )
                    )

                    // The expression wraps the single read point built above and is passed to
                    // observeValue to watch that point.
                    val expr = NHReadExpressionModel(model, "r0")

                    val disposable = gatewayViewModel(sn)
                            .observeValue(expr, HashMap())
                            .subscribe { value ->
                                when {
                                    // A value of 1 reports the linkage as enabled and 0 as
                                    // disabled; any other value emits nothing.
                                    value.toFloat() == 1.0f -> {
                                        linkageStatusEmitter?.onNext(Pair(it.id!!, true))
                                    }
                                    value.toFloat() == 0.0f -> {
                                        linkageStatusEmitter?.onNext(Pair(it.id!!, false))
                                    }
                                }
                            }

                    // 清除联动原有的读取订阅
                    if (linkageEmitterMap.containsKey(it.id)) {
                        // Disposing the old handle first keeps a refetch from leaving two
                        // observers that would both push statuses for the same linkage.
                        linkageEmitterMap[it.id]?.dispose()
                    }
                    linkageEmitterMap[it.id!!] = disposable

                    // The read is issued only after the observer for this point is registered, so
                    // the reported value can reach it.
                    gatewayViewModel(sn)
                            .readValue(model, HashMap())
                }

                if (sn == mAccountManager?.nowGateway?.value?.nid) {
                    refreshLinkageInfo(it)
                }
            }

            // 同时获取场景列表
            mGetSceneList(sn).subscribe({

            }, {

            }, {

            })
        }
    }
}

fun NHService.mGetLinkageDetail(sn: String?, linkageId: String?): Observable<NHLinkageDetail> {
    return Observable.create { emitter ->
        if (sn == null || linkageId == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
        } else {
            WebApi.getReactorDetail(sn, linkageId).lineTo(emitter)
        }
    }
}

/**
 * On success this disposes the linkage's read subscription, drops its label and cache entries, and
 * refreshes. The label map is keyed "sn-id", while the subscription and linkage maps use the plain
 * id.
 */
fun NHService.mDelLinkage(sn: String?, linkageId: String?): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || linkageId == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
        } else {
            val key = toLinkageKey(sn, linkageId)

            WebApi.deleteReactor(sn, linkageId).lineToComplete(emitter) {
                Logger.d(LOG_TAG, "DeleteLinkageSuccess ---> $sn-$linkageId")
                linkageEmitterMap.remove(linkageId)?.dispose()
                getLinkageNameMap().remove(key)
                getLinkageMap().remove(linkageId)
                refreshLinkageInfo()
            }
        }
    }
}

/**
 * Follows the same pattern as mSaveTimerDetail: isAdd is taken before the server id is copied in,
 * the cache is updated on completion only when an id exists, and the listener fires only for
 * additions.
 */
fun NHService.mSaveLinkageDetail(sn: String?, linkageInfo: NHLinkageDetail?): Observable<Unit> {
    return Observable.create { emitter ->
        if (null == sn || linkageInfo == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
        } else {
            val isAdd = linkageInfo.id == null

            WebApi.saveReactor(sn, linkageInfo, "1")
                    .subscribe({
                        if (null != it.id) {
                            linkageInfo.id = it.id
                        }
                    }, {
                        emitter.onError(it)
                    }, {
                        linkageInfo.toLinkageInfo().apply {
                            if (null != id) {
                                // 更新内存
                                getLinkageMap()[id!!] = this
                                refreshLinkageInfo()

                                if (isAdd) {
                                    getLinkageChangeListener()
                                            .onNext(Unit)
                                }
                            }
                        }
                        emitter.onComplete()
                    })
        }
    }
}

/**
 * sn is unused. Each new subscription overwrites the shared emitter, so only the latest subscriber
 * receives statuses, and disposing a subscription does not clear the field.
 */
fun NHService.mSubscribeLinkageEnable(sn: String?): Observable<Pair<String, Boolean>> {
    return Observable.create<Pair<String, Boolean>> {
        linkageStatusEmitter = it
    }
}

/**
 * Writes an integer to the linkage's control point: enable=true writes "1" and false writes "0",
 * with the same string given as the param's second value. The gateway's reply is forwarded through
 * lineTo.
 */
fun NHService.mSetLinkageEnable(sn: String?, id: String?, enable: Boolean?): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || id == null || enable == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
        } else {
            val param = NHChangeValueParam(
                    arrayOf(
                            NHControlPointModel(
                                    NHCPActionType.write,
                                    DBConstants.PREFIX_LINKAGE + id,
                                    DBConstants.DEV_TYPE_LINKAGE_ID,
                                    null,
                                    null,
                                    if (enable) {
                                        "1"
                                    } else {
                                        "0"
                                    },
                                    NHCPValueType.integer)),
                    if (enable) {
                        "1"
                    } else {
                        "0"
                    })

            gatewayViewModel(sn)
                    .changeValue(param, HashMap())
                    .lineTo(emitter)
        }
    }
}

/**
 * Copies the cached values into a new list, so later cache changes do not alter the returned list.
 */
fun NHService.mGetLinkageMemList(): ArrayList<NHLinkageInfo> {
    return ArrayList<NHLinkageInfo>().apply {
        addAll(getLinkageMap().values)
    }
}

fun NHService.mGetSceneMemList(): ArrayList<NHSceneInfo> {
    return ArrayList<NHSceneInfo>().apply {
        addAll(getSceneMap().values)
    }
}

fun NHService.mGetTimerMemList(): ArrayList<NHTimerInfo> {
    return ArrayList<NHTimerInfo>().apply {
        addAll(getTimerMap().values)
    }
}

/**
 * Caches each scene label under "sn-sceneId". The scene cache is refreshed only when sn is the
 * currently selected gateway.
 */
fun NHService.mGetSceneList(sn: String?): Observable<Array<NHSceneInfo>> {
    return Observable.create { emitter ->
        if (sn == null) {
            emitter.onError(NHError(mService.getString(R.string.error_param_null)))
        } else {
            Logger.d(LOG_TAG, "GetSceneList ---> $sn")

            WebApi.getSceneList(sn).lineToNext(emitter) {
                it.forEach { scene ->
                    val key = "$sn-${scene.id}"
                    getSceneNameMap()[key] = getLableText(this@mGetSceneList, scene.nameIntl)
                            ?: ""
                }

                if (sn == mAccountManager?.nowGateway?.value?.nid) {
                    refreshSceneInfo(it)
                }
            }
        }
    }
}

/**
 * Returns the scene detail as fetched; the success block only logs it.
 */
fun NHService.mGetSceneInfo(sn: String?, sceneId: String?): Observable<NHSceneDetail> {
    return Observable.create<NHSceneDetail> { emitter ->
        if (sn == null || sceneId == null) {
            emitter.onError(NHError(mService.getString(R.string.error_param_null)))
        } else {
            Logger.d(LOG_TAG, "GetSceneDetail ---> $sn-$sceneId")

            WebApi.getSceneInfo(sn, sceneId).lineToNext(emitter) {
                Logger.d(LOG_TAG, "GetSceneDetailSuccess ---> $it")
            }
        }
    }
}

/**
 * Unlike the timer and linkage saves, this emits Unit on each server response before completing,
 * so subscribers get a value as well as completion. The cache update and the add-only listener
 * work as in mSaveTimerDetail.
 */
fun NHService.mSaveSceneInfo(sn: String?, sceneData: NHSceneDetail?, floorId: String?, areaId: String?): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || sceneData == null) {
            emitter.onError(NHError(mService.getString(R.string.error_param_null)))
        } else {
            Logger.d(LOG_TAG, "SaveSceneInfo --> $sn-${sceneData.name}")

            val isAdd = sceneData.id == null

            WebApi.saveSceneInfo(sn, sceneData, floorId, areaId, "1").subscribe({
                it.id?.let { id ->
                    sceneData.id = id
                }
                emitter.onNext(Unit)
            }, {
                emitter.onError(it)
            }, {
                Logger.d(LOG_TAG, "SaveSceneInfoSuccess --> $sn-${sceneData.name}")

                sceneData.toSceneInfo().apply {
                    if (null != id) {
                        // 更新内存
                        getSceneMap()[id!!] = this
                        refreshSceneInfo()

                        if (isAdd) {
                            getSceneChangeListener().onNext(Unit)
                        }
                    }
                }
                emitter.onComplete()
            })
        }
    }
}

/**
 * On success this removes the "sn-sceneId" label and the cache entry keyed by sceneId, then
 * refreshes.
 */
fun NHService.mDeleteSceneInfo(sn: String?, sceneId: String?): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || sceneId == null) {
            emitter.onError(NHError(mService.getString(R.string.error_param_null)))
        } else {
            Logger.d(LOG_TAG, "DeleteScene ---> $sn-$sceneId")

            WebApi.deleteScene(sn, sceneId).lineToComplete(emitter) {
                Logger.d(LOG_TAG, "DeleteSceneSuccess ---> $sn-$sceneId")
                getSceneNameMap().remove("$sn-$sceneId")
                getSceneMap().remove(sceneId)
                refreshSceneInfo()
            }
        }
    }
}

/**
 * Returns an empty array when any link to the device list is missing. copyOf makes a new array so
 * that sorting by functionType does not reorder the config's own array.
 */
fun NHService.mGetLinkageOutDevice(sn: String?): Array<OutDevice> {
    return mAccountManager
            ?.getGateway(sn)
            ?.currentConfig
            ?.value
            ?.appModel
            ?.device
            ?.copyOf()
            ?.apply {
                if (size > 1) {
                    sortBy { it.functionType }
                }
            }
            ?: arrayOf()
}

/**
 * Builds a new driver with the same field values, so assigning its operations does not replace the
 * array held by the config's driver.
 */
private fun NHLinkageDriver.copy(): NHLinkageDriver {
    return NHLinkageDriver(id, type, name, driverFile, protocolId, devTypeId, operations, hasLib)
}

/**
 * Finds the config driver whose id equals outDevice.driver (case-sensitive), copies it, and
 * applies the device-type adjustments. It then keeps only the operations whose actionMap allows an
 * enabled mode. Returns null when sn or outDevice is null or no driver matches.
 */
fun NHService.mGetLinkageDriver(sn: String?, outDevice: OutDevice?, readEnable: Boolean, writeEnable: Boolean, sipEnable: Boolean): NHLinkageDriver? {
    if (sn == null || outDevice == null) return null
    return detailSpecialDevType(
            sn,
            this,
            outDevice,
            mAccountManager?.getGateway(sn)
                    ?.currentConfig
                    ?.value
                    ?.appModel
                    ?.drivers
                    ?.find {
                        outDevice.driver.equals(it.id, false)
                    }
                    ?.copy())?.also {
        // An operation is kept if its actionMap has "1" with writeEnable, "3" with readEnable, or
        // "4" with sipEnable; operations without an actionMap are dropped. For example, with only
        // writeEnable true, an op with keys {"3"} is dropped and one with {"1","3"} is kept.
        it.operations = it.operations
                ?.filter { op ->
                    op.actionMap?.let { actionMap ->
                        var supportCondition = false
                        if (actionMap.has("1")) {
                            // 支持写
                            if (writeEnable) {
                                supportCondition = true
                            }
                        }

                        if (actionMap.has("3")) {
                            // 支持读
                            if (readEnable) {
                                supportCondition = true
                            }
                        }

                        if (actionMap.has("4")) {
                            if (sipEnable) {
                                supportCondition = true
                            }
                        }

                        supportCondition
                    } ?: false
                }?.toTypedArray() ?: arrayOf()
    }
}

/**
 * Returns driver unchanged when any input is null; otherwise it edits driver in place. Because
 * this is a when, at most one branch runs, in the order written. The KNX branch tests the device's
 * devTypeId, while the others test the driver's.
 */
private fun detailSpecialDevType(sn: String, ctx: Context?, outDevice: OutDevice?, driver: NHLinkageDriver?): NHLinkageDriver? {
    if (null == outDevice || ctx == null || driver == null) return driver
    when {
        DBConstants.DEV_TYPE_IR_ID == driver.devTypeId -> {
            // IR branch: ops that need learning are kept only when their oid has a non-empty
            // codeIndex in the device's code list, and each kept op's defVal becomes that
            // codeIndex. For example, codes (a,"5") and (b,"") with ops a, b and c keep only a,
            // with defVal "5". A null irCodeList leaves the operations unchanged.
            outDevice.irCodeList
                    ?.filter {
                        it.codeIndex?.isNotEmpty() ?: false
                    }
                    ?.map {
                        it.opid to it.codeIndex
                    }
                    ?.let { refrence ->
                        refrence.map {
                            it.first
                        }.let { opid ->
                            driver.operations
                                    .filter { op ->
                                        if (op.needToLearn == BoolEnum.No) {
                                            false
                                        } else {
                                            opid.contains(op.oid)
                                        }
                                    }
                        }.toTypedArray().let {
                            driver.operations = it
                        }

                        driver.operations.forEach { op ->
                            op.defVal = refrence.find { it.first.equals(op.oid, false) }
                                    ?.let {
                                        it.second ?: op.defVal
                                    } ?: op.defVal
                        }
                    }
        }
        // KNX 按设备自身的类型判断
        DBConstants.DEV_TYPE_KNX_ID == outDevice.devTypeId -> {
            // The operations are replaced by the single operation of the datapoint type whose
            // dpSubtype matches the device's; with no subtype or no match, they stay as they are.
            val dpSubType = outDevice.dpSubtype
            val operation = mAccountManager?.getGateway(sn)
                    ?.currentConfig?.value?.appModel
                    ?.datapointType
                    ?.find {
                        it.dpSubtype.equals(dpSubType, false)
                    }?.operation
            if ((null != dpSubType) && (null != operation)) {
                driver.operations = arrayOf(operation)
            }
        }
        // Fills the defence command's value options from the device's defend areas, as (id, name)
        // pairs.
        DBConstants.DEV_TYPE_DEFEND_ID == driver.devTypeId -> {
            driver.operations.find {
                it.oid == DBConstants.DEV_CMD_DEFEND_DEFENCE
            }?.also {
                it.valOptions =
                        outDevice.defendAreaList?.map {area ->
                            NHLinkageActionOptions(area.id, area.name)
                        }?.toTypedArray()
            }
        }
        // Fills the colour plan command's value options from the device's plans, as (id, name)
        // pairs.
        DBConstants.DEV_TYPE_COLOR_ID == driver.devTypeId -> {
            driver.operations.find {
                it.oid == DBConstants.DEV_CMD_COLOR_PLAN
            }?.also {
                it.valOptions =
                        outDevice.plan?.map {scene1 ->
                            NHLinkageActionOptions(scene1.id, scene1.name)
                        }?.toTypedArray()
            }
        }
        // Fills the scene command's value options from the device's lonScene entries, using each
        // entry's value and name.
        DBConstants.DEV_TYPE_LON_SCENE_ID == driver.devTypeId -> {
            driver.operations.find {
                it.oid == DBConstants.DEV_CMD_LON_SCENE
            }?.also {
                it.valOptions =
                        outDevice.lonScene?.map {scene ->
                            NHLinkageActionOptions(scene.value, scene.name)
                        }?.toTypedArray()
            }
        }
    }
    return driver
}

/**
 * Runs a scene by writing integer "1" to its scene control point. The gateway's reply is forwarded
 * through lineTo.
 */
fun NHService.mRunScene(sn: String?, sceneId: String?): Observable<Unit> {
    return Observable.create {
        if (sn == null || sceneId == null) {
            it.onError(NHError(getString(R.string.error_param_null)))
        } else {
            val param = NHChangeValueParam(
                    arrayOf(
                            NHControlPointModel(
                                    NHCPActionType.write,
                                    DBConstants.PREFIX_SCENE + sceneId,
                                    DBConstants.DEV_TYPE_SCENE_ID,
                                    null,
                                    null,
                                    "1",
                                    NHCPValueType.integer)
                    ),
                    "1"
            )

            gatewayViewModel(sn)
                    .changeValue(param, HashMap())
                    .lineTo(it)
        }
    }
}

/**
 * These converters turn a saved detail into the list-level entry stored in the in-memory maps
 * after a successful save.
 */
private fun NHSceneDetail.toSceneInfo() = NHSceneInfo(this.id, this.name, this.nameIntl, this.area, this.areaNameIntl, this.floor, this.floorNameIntl, this.appData)

private fun NHLinkageDetail.toLinkageInfo() = NHLinkageInfo(id, name, nameIntl, area, areaName, floor, floorName, appData)

private fun NHTimerDetail.toTimerInfo() = NHTimerInfo(this.id, this.nameIntl, this.area, this.areaName, this.floor, this.floorName, this.appData)
