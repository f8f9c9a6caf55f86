/*
 * Extension functions on NHService that back device, notice, IR remote, favorite, sort and
 * floor/area features for a gateway. Most network operations wrap a WebApi or gatewayViewModel
 * call in Observable.create, reject null required arguments with an NHError, and let a lineTo
 * helper drive the emitter. Several then update shared in-memory state such as noticeMap,
 * deviceDatas, libChangeMap or floorDatas. Local queries read the manager maps directly and return
 * synchronously. Sort orders and favorites are saved through the DB helpers, and favoriteMap is a
 * per-type cache that mFetchFavorite fills lazily; add and delete calls change it in memory only
 * after it has been filled.
 */
package com.sn.nh.service.impl

import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.db.DBFavorite
import com.sn.nh.db.DBSort
import com.sn.nh.db.FetchAble
import com.sn.nh.db.fetchModels
import com.sn.nh.db.removeFromDB
import com.sn.nh.db.saveToDB
import com.sn.nh.gen.BoolEnum
import com.sn.nh.gen.CmdTypeEnum
import com.sn.nh.gen.DevType
import com.sn.nh.gen.DeviceConfTemplate
import com.sn.nh.gen.DeviceInfo
import com.sn.nh.gen.FuncType
import com.sn.nh.gen.GetDevType
import com.sn.nh.gen.HMIRRemoteController
import com.sn.nh.gen.HmIRResult
import com.sn.nh.gen.IRBrand
import com.sn.nh.gen.IRRemote
import com.sn.nh.gen.IRRemoteController
import com.sn.nh.gen.IRType
import com.sn.nh.gen.NHAreaType
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHCPValueType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHControlSeqExtend
import com.sn.nh.gen.NHFirstModel
import com.sn.nh.gen.NHLabelText
import com.sn.nh.gen.NHLinkageInfo
import com.sn.nh.gen.NHNoticeInfo
import com.sn.nh.gen.NHNoticeModel
import com.sn.nh.gen.NHSceneInfo
import com.sn.nh.gen.NHSecondModel
import com.sn.nh.gen.NHTimerInfo
import com.sn.nh.gen.OutDevice
import com.sn.nh.gen.ProvinceData
import com.sn.nh.gen.STBProvider
import com.sn.nh.gen.SaveNoticeModelDetailQ
import com.sn.nh.gen.SimpleDevice
import com.sn.nh.gen.deleteNoticeModel
import com.sn.nh.gen.deleteOutDevice
import com.sn.nh.gen.getDevConfTemplate
import com.sn.nh.gen.getDevFunctionTypeList
import com.sn.nh.gen.getDevTypeList
import com.sn.nh.gen.getNoticeModelDetail
import com.sn.nh.gen.getNoticeModelList
import com.sn.nh.gen.saveDeviceInfo
import com.sn.nh.gen.saveNoticeModelDetail
import com.sn.nh.gen.uploadSimpleDevicesToCloud
import com.sn.nh.gen.db.DBFavoriteDao
import com.sn.nh.gen.db.DBSortDao
import com.sn.nh.gen.getHmIRData
import com.sn.nh.gen.getIrBrandList
import com.sn.nh.gen.getIrCityAreaList
import com.sn.nh.gen.getRemoteControlList
import com.sn.nh.gen.getSTBServiceProviderList
import com.sn.nh.gen.saveDevsArea
import com.sn.nh.gen.saveHmIRData
import com.sn.nh.gen.saveUniversaIRData
import com.sn.nh.manager.DevTypeEnum
import com.sn.nh.manager.noticeMap
import com.sn.nh.manager.noticeChangeListener
import com.sn.nh.manager.panelDevTree
import com.sn.nh.manager.floorAreaDevMap
import com.sn.nh.manager.floorAreaSceneMap
import com.sn.nh.manager.floorAreaLinkageMap
import com.sn.nh.manager.floorAreaTimerMap
import com.sn.nh.manager.devTypeDevMap
import com.sn.nh.manager.devTypeSceneMap
import com.sn.nh.manager.devTypeLinkageMap
import com.sn.nh.manager.devTypeTimerMap
import com.sn.nh.manager.sceneMap
import com.sn.nh.manager.linkageMap
import com.sn.nh.manager.timerMap
import com.sn.nh.manager.favoriteMap
import com.sn.nh.manager.deviceDatas
import com.sn.nh.manager.floorDatas
import com.sn.nh.manager.libChangeMap
import com.sn.nh.manager.isDefaultFloorAreaExist
import com.sn.nh.manager.refreshNoticeInfo
import com.sn.nh.model.FavoriteType
import com.sn.nh.model.NHChangeValueParam
import com.sn.nh.model.ObjSortModel
import com.sn.nh.model.SortType
import com.sn.nh.model.WifiCmdEnum
import com.sn.nh.model.getSimpleDevicesFromGw
import com.sn.nh.model.getIPCFromGw
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.NHError
import com.sn.nh.utils.isCustomNull
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToComplete
import com.sn.nh.utils.lineToNext
import com.sn.nh.utils.subscribeNone
import com.sn.nh.utils.modifyByDeviceInfo
import com.sn.nh.utils.gatewayViewModel
import com.sn.nh.web.WebApi
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.json.JSONArray

/**
 * Deletes an out device on the server for gateway nid. Both ids are required, lineTo drives the
 * emitter, and no local cache is changed here.
 */
fun NHService.mDeleteOutDevice(nid: String?, devId: String?): Observable<Unit> {
    return Observable.create { emitter ->
        if (nid == null || devId == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.deleteOutDevice(sn = nid, devId = devId)
        call.lineTo(emitter = emitter)//发起网络请求
    }
}

/**
 * Returns a new list of the notice infos currently cached in noticeMap, so callers can change it
 * without touching the map. The cache is refreshed by mGetNoticeModelList for the current gateway
 * and kept current by the save and delete calls below.
 */
fun NHService.mGetNoticeModelMemList():ArrayList<NHNoticeInfo>{
    val list = ArrayList<NHNoticeInfo>()
    list.addAll(noticeMap.values)
    return list
}

fun NHService.mSaveDevsArea(nid: String?, devIdList: ArrayList<String>?, areaId: String?): Observable<Unit> {
    return Observable.create { emitter ->
        if (nid == null || devIdList == null || areaId == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // The web call takes the ids as a JSONArray, so the list is copied into one in its
        // original order. An empty list gives an empty array, and the request is still sent.
        val json = JSONArray()
        devIdList.forEach { json.put(it) }
        val call = WebApi.saveDevsArea(sn = nid, devIdList = json, areaId = areaId, doApply = "1")
        call.lineTo(emitter = emitter)
    }
}

fun NHService.mFetchSortList(nid: String?, sortType: SortType?): Observable<ArrayList<String>> {
    return Observable.create { emitter ->
        if (nid == null || sortType == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val list = ArrayList<String>()
        // Reads the stored sort rows for this gateway and sort type synchronously on the
        // subscribing thread. The type is matched by its toString form.
        var result = fetchModels<DBSort>(FetchAble.DBSort, DBSortDao.Properties.Nid.eq(nid), DBSortDao.Properties.Type.eq(sortType.toString()))
        // Rows are ordered by ascending rank before their devIds are taken. For example, rows (c,
        // rank 2), (a, 0) and (b, 1) emit [a, b, c]. With no rows, an empty list is still emitted
        // before completion.
        result.sortBy { it.rank }
        result.map { it.devId }.forEach {
            list.add(it)
        }
        emitter.onNext(list)
        emitter.onComplete()
    }
}

fun NHService.mSaveSortList(nid: String?, idList: ArrayList<String>?, sortType: SortType?): Observable<Unit> {
    return Observable.create({ emitter ->
        if (nid == null || idList == null || sortType == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // Saves the id order through ObjSortModel. No item is emitted, only completion, and
        // mFetchSortList later reads the saved rows back by nid and sortType.
        saveToDB(ObjSortModel(nid = nid, key = idList, sortType = sortType))
        emitter.onComplete()
    })
}


/**
 * Volatile flag shared by the polling loop in mDownDeviceAndUploadClouder and by mStopDownCfg,
 * which can run on different threads. Volatile makes the loop see the cleared value at its next
 * check.
 */
@Volatile
private var isDownCfg = false
/**
 * Unlike the functions around it, passes every argument to WebApi without a null check. ppId is
 * sent as brandId.
 */
fun NHService.mGetHmIRData(typeId: String?, cityId: String?, spId: String?, ppId: String?): Observable<HmIRResult> {
    return Observable.create { emitter ->
        val call = WebApi.getHmIRData(typeId = typeId, cityId = cityId, spId = spId, brandId = ppId)
        call.lineTo(emitter)
    }
}

fun NHService.mDeleteNoticeModel(sn: String?, id: String?): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || id == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.deleteNoticeModel(sn = sn, noticeModelId = id)
        // After the server delete succeeds, the entry is also dropped from noticeMap, so
        // mGetNoticeModelMemList stops returning it. A missing key is skipped.
        call.lineToComplete(emitter){
            if (noticeMap.containsKey(id)){
                noticeMap.remove(id)
            }
        }
    }
}

fun NHService.mSaveNoticeModelDetail(sn: String?, model: NHNoticeModel?): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || model == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // Must be read before the request, because the success callback below writes the id from
        // the server into model.id. A null id here means a new notice model.
        val isAdd = model.id == null
        val call = WebApi.saveNoticeModelDetail(sn = sn, noticeModelData = model)
        // Subscribes directly instead of using a lineTo helper, so the item from the server is not
        // forwarded; the returned Observable only completes or fails.
        call.subscribe(Consumer<SaveNoticeModelDetailQ> {
            model.id = it.id
        }, Consumer<Throwable> { emitter.onError(it) }, Action {
            //在这里维护一份最新的通知列表
            val info = model.toNoticeInfo()
            // The cache entry is built after the model's id has been filled in; if there is still
            // no id, noticeMap is left unchanged. Only additions fire noticeChangeListener, so an
            // edit updates noticeMap without notifying listeners.
            info.id?.let {
                noticeMap.put(it, info)
                if (isAdd){
                    noticeChangeListener.onNext(Unit)
                }
            }
            emitter.onComplete()
        })
    }
}


fun NHService.mGetNoticeModel(sn: String?, id: String?): Observable<NHNoticeModel> {
    return Observable.create { emitter ->
        if (sn == null || id == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.getNoticeModelDetail(sn = sn, noticeModelId = id)
        // Before the model reaches the subscriber, its area and floor fields are overwritten from
        // the locally known out device with the same devId. If no such device is found, the server
        // values stay.
        call.lineToNext(emitter) {
            val dev = getOutDevice(id = it.devId)
            if (dev != null) {
                it.area = dev.area
                it.areaName = dev.areaNameIntl
                it.floor = dev.floor
                it.floorName = dev.floorNameIntl
            }
        }
    }
}

fun NHService.mGetNoticeModelList(sn: String?, searchKey: String?): Observable<Array<NHNoticeInfo>> {
    return Observable.create { emitter ->
        if (sn == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.getNoticeModelList(sn = sn, searchKey = searchKey)
        call.lineToNext(emitter) {
            // Each info gets the same location fields from its device as in mGetNoticeModel, with
            // server values kept for unknown devices.
            it.forEach { info ->
                val dev = getOutDevice(id = info.devId)
                if (dev != null) {
                    info.area = dev.area
                    info.areaName = dev.areaNameIntl
                    info.floor = dev.floor
                    info.floorName = dev.floorNameIntl
                }
            }
            // Only a list for the gateway currently selected in mAccountManager refreshes the
            // shared notice cache, so loading another gateway's notices leaves it untouched. With
            // no account manager or no current gateway, the comparison fails and no refresh
            // happens.
            if (sn == mAccountManager?.nowGateway?.value?.nid) {
                refreshNoticeInfo(it)
            }
        }
    }
}

/**
 * Set-top box providers are listed per city, and a chosen provider is used together with the same
 * cityId in mMatchSTBIRBrand.
 */
fun NHService.mGetSTBServiceProviderList(cityId: String?): Observable<Array<STBProvider>> {
    return Observable.create { emitter ->
        if (cityId == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.getSTBServiceProviderList(cityId = cityId)
        call.lineTo(emitter = emitter)//发起网络请求
    }
}

/**
 * irDeviceType may be null and is passed to WebApi unchanged.
 */
fun NHService.mGetIrCityAreaList(irDeviceType: IRType?): Observable<Array<ProvinceData>> {
    return Observable.create { emitter ->
        val call = WebApi.getIrCityAreaList(irDeviceType = irDeviceType)
        call.lineTo(emitter)
    }
}

/**
 * Builds a DeviceInfo for a new IR panel and hands it to mSaveDevice, which does the null checks
 * and the upload. type here is the model IRType, not the generated IRType used by the IR brand
 * lookups; its toString value becomes functionType.
 */
fun NHService.mCreateIRPanel(nid: String?, name: NHLabelText?, floorId: String?, areaId: String?,
                             parentId: String?, type: com.sn.nh.model.IRType?): Observable<Unit> {
    // A null id marks a new device. devTypeId and driver both take the IR panel id, and
    // parentId links the panel to its parent in panelDevTree.
    val dev = DeviceInfo(id = null, nameIntl = name, area = areaId, floor = floorId, devTypeId = DBConstants.DEV_TYPE_IR_PANEL_ID,
            driver = DBConstants.DEV_TYPE_IR_PANEL_ID, functionType = type.toString(), irParentDev = parentId,
            conf = null, irGroupCode = null, appData = null, irRemoteController = null, shortCutList = null, hmIrRemoteController = null)
    return mSaveDevice(sn = nid, devInfo = dev)
}

fun NHService.mGetPanelDevByParentId(id: String?): ArrayList<OutDevice> {
    if (id != null) {
        // panelDevTree is keyed by parent device objects, so the key is first found by id. The
        // returned list is the one stored in the map, not a copy, and an unknown id gives a new
        // empty list.
        val dev = panelDevTree.keys.find { it.id == id }
        return panelDevTree[dev] ?: ArrayList()
    } else {
        return ArrayList()
    }
}


fun NHService.mWifiReadValue(sn: String?, addr: String?, oids: Array<WifiCmdEnum>?): Observable<Array<NHControlPointModel>> {
    return Observable.create { emitter ->
        if (sn == null || addr == null || oids == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // One read control point is built per requested command, all on the same address. For
        // example, two WifiCmdEnum values give an array of two reads sent in a single
        // readValueWithReturn call.
        val cps = oids.map {
            return@map NHControlPointModel(action = NHCPActionType.read, address = addr, oid = it.oid)
        }.toTypedArray()
        val call = gatewayViewModel(nid = sn).readValueWithReturn(read = cps, status = HashMap())
        call.lineTo(emitter = emitter)
    }
}

fun NHService.mGetIRBrand(type: IRType?): Observable<Array<IRBrand>> {
    return Observable.create { emitter ->
        if (type == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.getIrBrandList(irDeviceType = type)
        call.lineTo(emitter = emitter)//发起网络请求
    }
}

fun NHService.mMatchIRBrand(type: IRType?, brandId: String?): Observable<Array<IRRemote>> {
    return Observable.create { emitter ->
        if (type == null || brandId == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.getRemoteControlList(irDeviceType = type, irBrandId = brandId)
        call.lineTo(emitter = emitter)//发起网络请求
    }
}

fun NHService.mMatchSTBIRBrand(cityId: String?, serviceProvider: String?): Observable<Array<IRRemote>> {
    return Observable.create { emitter ->
        if (cityId == null || serviceProvider == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.getRemoteControlList(cityId = cityId, serviceProvider = serviceProvider)
        call.lineTo(emitter = emitter)//发起网络请求
    }
}

fun NHService.mSaveUniversalIRData(sn: String?, devId: String?, remoteInfo: IRRemoteController?): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || devId == null || remoteInfo == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.saveUniversaIRData(sn = sn, devId = devId, irRemoteController = remoteInfo)
        call.lineTo(emitter)
    }
}

fun NHService.mSaveHmIRData(sn: String?, devId: String?, remoteInfo: HMIRRemoteController?): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || devId == null || remoteInfo == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.saveHmIRData(sn = sn, devId = devId, hmRemoteController = remoteInfo)
        call.lineTo(emitter)
    }
}

fun NHService.mWifiWriteValue(sn: String?, addr: String?, oid: WifiCmdEnum?, value: Any?,valueType: NHCPValueType?,pwd: String?
                              ,extend: NHControlSeqExtend?): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || addr == null || oid == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // The value is sent as a string: BoolEnum.Yes becomes "1", BoolEnum.No becomes "0", a
        // String is passed as is, and any other type or null becomes "". For example, the Int 5 is
        // sent as "". extend and pwd go along unchanged.
        val cps = arrayOf(NHControlPointModel(action = NHCPActionType.write, address = addr, oid = oid.oid
                , extra = extend, value = if (value is BoolEnum) { when(value){BoolEnum.Yes->"1"
            BoolEnum.No->"0"} }else{if (value is String){value}else{""}}, valueType = valueType))
        val call = gatewayViewModel(nid = sn).changeValue(NHChangeValueParam(eventSequence = cps), status = HashMap(), pwd = pwd)
        call.lineTo(emitter = emitter)
    }
}

private fun NHService.mControlDevice(addr: String?, oid: WifiCmdEnum?, value: String?): Observable<Unit>{
    return Observable.create { emitter ->
        if (addr == null || oid == null || value == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
    }
}




fun NHService.mIsFavorite(nid: String?, id: String?, type: FavoriteType?): Boolean {
    var result = false
    if (type == null || nid == null || id == null) {
        return result
    }
    // Only the in-memory cache is consulted, so the result is false until mFetchFavorite has
    // loaded this type, even if the database holds the favorite.
    if (favoriteMap.containsKey(type)) {
        // only devices and scenes are matched by id here
        result = favoriteMap[type]?.find {
            when (it) {
                is OutDevice -> it.id == id
                is NHSceneInfo -> id == it.id
                else -> false
            }
        } != null
    }
    return result
}

fun NHService.mGetAllListByArea(floorId: String?, areaId: String?, type: FavoriteType?, onlyParent: Boolean = false): Any? {
    var result: Any? = null
    if (type == null || floorId == null || areaId == null) {
        return result
    }
    // Area maps are keyed by floor and area id joined with "-". For example, floor "f1" and area
    // "a2" give "f1-a2".
    val key = floorId + "-" + areaId
    when (type) {
        FavoriteType.scene -> {
            result = floorAreaSceneMap[key]
        }
        FavoriteType.linkage -> {
            result = floorAreaLinkageMap[key]
        }
        FavoriteType.dev -> {
            // With onlyParent, keeps devices whose isParent is Yes or whose irParentDev is
            // custom-null, so devices with an IR parent and no parent flag are dropped. filter
            // returns a new List, while the other path returns the stored collection itself; a
            // value that is not an ArrayList<OutDevice> gives null.
            result = if (onlyParent) {
                (floorAreaDevMap[key] as? ArrayList<OutDevice>)?.filter { it.isParent == BoolEnum.Yes || it.irParentDev.isCustomNull() }
            } else {
                floorAreaDevMap[key]
            }

        }
        FavoriteType.timer -> {
            result = floorAreaTimerMap[key]
        }
    }
    return result
}

/**
 * Same lookup as mGetAllListByArea, but keyed by device type instead of floor and area. Callers
 * must cast the Any? result to match the type they asked for.
 */
fun NHService.mGetAllListByDevType(id: DevTypeEnum?, type: FavoriteType?, onlyParent: Boolean = false): Any? {
    var result: Any? = null
    if (type == null || id == null) {
        return result
    }
    when (type) {
        FavoriteType.scene -> {
            result = devTypeSceneMap[id]
        }
        FavoriteType.linkage -> {
            result = devTypeLinkageMap[id]
        }
        FavoriteType.dev -> {
            result = if (onlyParent) {
                (devTypeDevMap[id] as? ArrayList<OutDevice>)?.filter { it.isParent == BoolEnum.Yes || it.irParentDev.isCustomNull() }
            } else {
                devTypeDevMap[id]
            }
        }
        FavoriteType.timer -> {
            result = devTypeTimerMap[id]
        }
    }
    return result
}

fun NHService.mGetSceneListByOutDevice(outDevice: OutDevice?): ArrayList<NHSceneInfo> {
    val scenes = ArrayList<NHSceneInfo>()
    if (null == outDevice) return scenes
    // Scene ids are read from appData.customKey, which must be a JSONArray; any other value, or no
    // appData, gives an empty list. Ids missing from sceneMap are skipped, and the result follows
    // the order of the array.
    outDevice.appData?.let { appData ->
        appData.customKey?.let {
            val ids = it as? JSONArray ?: return@let
            for (i in 0 until ids.length()) {
                val id = ids.getString(i)
                val scene = sceneMap[id] as? NHSceneInfo
                if (null != scene) scenes.add(scene)
            }
        }
    }
    return scenes
}

fun NHService.mFetchFavorite(nid: String?, type: FavoriteType?): Any? {
    if (nid == null || type == null) return null
    // Fills favoriteMap for this type once from the database. Later calls return the cached list
    // without reading the database, and since favoriteMap is keyed by type only, nid matters only
    // on the first load of each type.
    if (!favoriteMap.containsKey(type)) {
        val models = fetchModels<DBFavorite>(FetchAble.DBFavorite, DBFavoriteDao.Properties.Nid.eq(nid), DBFavoriteDao.Properties.Type.eq(type.toString()))
        // Each stored id is resolved to the live in-memory object. Ids with no match become Unit
        // and are filtered out, so leftover rows stay in the database but are not in the returned
        // list.
        val favorites = models.map {
            if (type == FavoriteType.dev) {
                deviceDatas.find { dev -> dev.id == it.id }.let { if (null == it) Unit else it }
            } else {
                if (type == FavoriteType.scene && sceneMap.containsKey(it.id)) {
                    if (sceneMap.containsKey(it.id)) {
                        sceneMap[it.id] as Any
                    } else Unit
                } else if (type == FavoriteType.linkage && linkageMap.containsKey(it.id)) {
                    // A linkage also needs the key "nid-id" in getLinkageNameMap. For example, nid
                    // "gw1" and id "7" need the key "gw1-7"; otherwise the linkage is dropped.
                    if (getLinkageNameMap().containsKey("$nid-${it.id}")) {
                        linkageMap[it.id] as Any
                    } else Unit
                } else if (type == FavoriteType.timer && timerMap.containsKey(it.id)) {
                    timerMap[it.id] as Any
                } else Unit
            }
        }.filter { it != Unit }
        // Wrapped in an ArrayList so the add and delete functions can change the cached list in
        // place.
        favoriteMap[type] = ArrayList<Any>(favorites)
    }
    return favoriteMap[type]
}

fun NHService.mDelFavorite(nid: String?, id: String?, type: FavoriteType?): Boolean {
    return if (nid == null || id == null || type == null) false else {
        // Removes only the first matching object, and only if the type's list has been loaded. The
        // database row keyed by id, type and nid is removed in any case, and true is returned once
        // the arguments are non-null, whether or not anything matched.
        if (favoriteMap[type] != null) {
            val obj = favoriteMap[type]?.find {
                when (it) {
                    is NHSceneInfo -> {
                        it.id == id
                    }
                    is NHLinkageInfo -> {
                        it.id == id
                    }
                    is OutDevice -> {
                        it.id == id
                    }
                    is NHTimerInfo -> {
                        it.id == id
                    }
                    else -> false
                }
            }
            if (obj != null) {
                favoriteMap[type]?.remove(obj)
            }
        }
        val favorite = DBFavorite().apply {
            this.id = id
            this.type = type.toString()
            this.nid = nid
        }
        removeFromDB(favorite)
        true
    }
}

fun NHService.mDelFavoriteList(nid: String?, ids: List<String>?, type: FavoriteType?) {
    if (ids == null) return
    ids.forEach {
        val id = it
        // A null nid or type skips each id in turn instead of returning early, so nothing is
        // removed. Otherwise each id goes through the same steps as mDelFavorite, with no result
        // reported.
        if (nid == null || id == null || type == null) return@forEach
        if (favoriteMap[type] != null) {
            val obj = favoriteMap[type]?.find {
                when (it) {
                    is NHSceneInfo -> {
                        it.id == id
                    }
                    is NHLinkageInfo -> {
                        it.id == id
                    }
                    is OutDevice -> {
                        it.id == id
                    }
                    is NHTimerInfo -> {
                        it.id == id
                    }
                    else -> false
                }
            }
            if (obj != null) {
                favoriteMap[type]?.remove(obj)
            }
        }
        val favorite = DBFavorite().apply {
            this.id = id
            this.type = type.toString()
            this.nid = nid
        }
        removeFromDB(favorite)

    }
}

fun NHService.mAddFavorite(nid: String?, id: String?, type: FavoriteType?): Boolean {
    var result = false
    if (nid == null || id == null || type == null) return result
    var added: Any? = null
    // The object is added to favoriteMap only if this type's list is already loaded and the id
    // resolves to a live object. Otherwise only the database row is written, and the first
    // mFetchFavorite for the type loads it from there.
    when (type) {
        FavoriteType.scene -> {
            added = sceneMap[id] as? NHSceneInfo
            added?.let { favoriteMap[type]?.add(it) }
        }
        FavoriteType.linkage -> {
            added = linkageMap[id] as? NHLinkageInfo
            added?.let { favoriteMap[type]?.add(it) }
        }
        FavoriteType.dev -> {
            added = deviceDatas.find { it.id == id }
            added?.let { favoriteMap[type]?.add(it) }
        }
        FavoriteType.timer -> {
            added = timerMap[id] as? NHTimerInfo
            added?.let { favoriteMap[type]?.add(it) }
        }
    }
    val favorite = DBFavorite().apply {
        this.id = id
        this.type = type.toString()
        this.nid = nid
    }
    // The result depends only on the database save, which reports failure as -1L. Whether the
    // object was found in memory does not affect it.
    if (saveToDB(favorite) != -1L) {
        result = true
    }
    return result
}

/** 批量新增favorite*/
fun NHService.mAddFavoriteList(nid: String?, ids: List<String>?, type: FavoriteType?) {
    // Null arguments make the call do nothing. Each id is handled like mAddFavorite, but save
    // results are ignored and nothing is returned.
    if (nid == null || ids == null || type == null) {
    } else {
        ids.forEach {
            val id = it
            var added: Any? = null
            when (type) {
                FavoriteType.scene -> {
                    added = sceneMap[id] as? NHSceneInfo
                    added?.let { a -> favoriteMap[type]?.add(a) }
                }
                FavoriteType.linkage -> {
                    added = linkageMap[id] as? NHLinkageInfo
                    added?.let { a -> favoriteMap[type]?.add(a) }
                }
                FavoriteType.dev -> {
                    added = deviceDatas.find { dev -> dev.id == id }
                    added?.let { a -> favoriteMap[type]?.add(a) }
                }
                FavoriteType.timer -> {
                    added = timerMap[id] as? NHTimerInfo
                    added?.let { a -> favoriteMap[type]?.add(a) }
                }
            }
            val favorite = DBFavorite().apply {
                this.id = id
                this.type = type.toString()
                this.nid = nid
            }
            saveToDB(favorite)
        }
    }
}

/**
 * Collects the distinct non-null devTypeIds of the cached devices in order of first appearance.
 * For example, types A, B, A, null give [A, B]. nid is not used.
 */
fun NHService.mGetDevTypeList(nid: String?): ArrayList<String> {
    val list = ArrayList<String>()
    deviceDatas.forEach {
        if (!list.contains(it.devTypeId) && it.devTypeId != null) {
            it.devTypeId?.let { it1 -> list.add(it1) }
        }
    }
    return list
}

fun NHService.mSaveDevice(sn: String?, devInfo: DeviceInfo?): Observable<Unit> {
    return Observable.create { emitter ->
        if (sn == null || devInfo == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.saveDeviceInfo(sn = sn, devData = devInfo)
        // After the server accepts the save, the cached device with the same id is updated in
        // place through modifyByDeviceInfo, and the current gateway is set again from nowGateWay's
        // value. If no cached device matches, nothing local changes.
        call.lineToComplete(emitter = emitter) {
            val dev = deviceDatas.find { it.id == devInfo.id }
            dev?.let {
                val index  = deviceDatas.indexOf(it)
                if (index !=-1) {
                    deviceDatas[index].modifyByDeviceInfo(this@mSaveDevice, devInfo)
                    mAccountManager?.setNowGateway(nowGateWay?.value)
                }
            }
        }
    }
}


fun NHService.mGetFloors(nid: String?, hasDefault: Boolean): Array<NHFirstModel> {

    // The copy is sorted by floor id using string order, with null ids first. For example, ids
    // "10" and "2" come out as "10", "2".
    var arr = floorDatas.toTypedArray()
    if (arr.size > 1) {
        arr.sortWith(Comparator { o1, o2 -> compareValues(o1.id, o2.id) })
    }
    // The default floor is recognised by the id "null" on both the floor and its first area.
    var match = arr.find { it.id == "null" && (it.seconds.value)?.firstOrNull()?.id == "null" }
    // When a default floor should exist and is missing, it is appended to the shared floorDatas as
    // well as to the result, so later calls find it there. It ends up last because it is added
    // after sorting.
    if (isDefaultFloorAreaExist && match == null && hasDefault) {
        val new = NHFirstModel("null", "\u672a\u5206\u914d",
                NHLabelText("\u672a\u5206\u914d", "\u672a\u5206\u914d", "Default"),
                arrayOf(NHSecondModel("null", NHAreaType.livingRoom, "\u672a\u5206\u914d",
                        NHLabelText("\u672a\u5206\u914d", "\u672a\u5206\u914d", "Default"), null, null)))
        floorDatas.add(new)
        arr += new
    } else if (!hasDefault && match != null) {
        val list = arr.toMutableList()
        list.remove(match)
        arr = list.toTypedArray()
    }
    return arr
}

fun NHService.mGetAreas(nid: String?, floorId: String?): Array<NHSecondModel> {
    // Returns the areas of the first floor with this id, or an empty array when no floor matches.
    // nid is not used.
    val floor = floorDatas.find { it.id == floorId }
    return floor?.seconds?.value ?: emptyArray()
}

fun NHService.mGetZigbeeDeviceFromGW(nid: String?): Observable<Array<SimpleDevice>> {
    return Observable.create { emitter ->
        val gw = mAccountManager?.getGateway(nid = nid)
        // The gateway's location is the base URL for the direct request, so a missing gateway or
        // location ends in the parameter error.
        if (gw?.location == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.getSimpleDevicesFromGw(baseUrl = gw.location!!, type = GetDevType.zigbee)
        // The device array passes through unchanged and nothing is cached.
        call.lineToNext(emitter = emitter) {
        }
    }
}


fun NHService.mGetIpcDeviceFromGW(nid: String?): Observable<Array<SimpleDevice>> {
    return Observable.create { emitter ->
        val gw = mAccountManager?.getGateway(nid = nid)
        if (gw?.location == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.getIPCFromGw(baseUrl = gw.location!!, type = GetDevType.ipc)
        call.lineToNext(emitter = emitter) {
        }
    }
}

fun NHService.mUploadDeviceToClouder(nid: String?, devs: List<SimpleDevice>?, type: GetDevType?): Observable<Unit> {
    return Observable.create { emitter ->
        if (nid == null || type == null || devs == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // The device list is sent as an array together with the gateway id and the discovery type.
        val call = WebApi.uploadSimpleDevicesToCloud(sn = nid, searchDevList = devs.toTypedArray(), type = type)
        call.lineTo(emitter = emitter)
    }
}

fun NHService.mGetDevLib(devTypeId: String?): Observable<Array<DevType>> {
    return Observable.create { emitter ->
        if (devTypeId == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // Device type lists are cached per devTypeId in libChangeMap. A hit emits the cached array
        // without a request, and a miss stores the fetched array for later calls.
        if (libChangeMap.containsKey(devTypeId)) {
            emitter.onNext(libChangeMap[devTypeId])
            emitter.onComplete()
        } else {
            val call = WebApi.getDevTypeList(devTypeId = devTypeId)
            call.lineToNext(emitter = emitter) {
                libChangeMap[devTypeId] = it
            }
        }
    }
}

fun NHService.mGetDevConfTemplate(devTypeId: String?): Observable<DeviceConfTemplate> {
    return Observable.create { emitter ->
        if (devTypeId == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.getDevConfTemplate(devTypeId = devTypeId)
        call.lineTo(emitter = emitter)
    }
}


fun NHService.mGetDevFunTypeList(devTypeId: String?): Observable<Array<FuncType>> {
    return Observable.create { emitter ->
        if (devTypeId == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val call = WebApi.getDevFunctionTypeList(devTypeId = devTypeId)
        call.lineTo(emitter = emitter)
    }
}

/**
 * Clears isDownCfg so the polling loop exits at its next check, which can be up to one sleep
 * interval later. Then it sends a fixed write command to the current gateway and ignores the
 * result; with no current gateway, only the flag is cleared.
 */
fun NHService.mStopDownCfg() {
    Logger.e("=====", "Stop Request Discover Device...")
    isDownCfg = false
    mAccountManager?.getNowGateway()?.nid?.let {
        val call = gatewayViewModel(it).changeValue(NHChangeValueParam(arrayOf(NHControlPointModel(action = NHCPActionType.write, address = "0001FFFF", oid = "0001FFFA", valueType = NHCPValueType.string
                , value = "1", cmdType = CmdTypeEnum.device)), null), HashMap())
        call.subscribeNone()
    }
}

fun NHService.mDownDeviceAndUploadClouder(nid: String?): Observable<ArrayList<SimpleDevice>> {
    // Runs on the subscribing thread and can block it for up to 17 × 10 s = 170 s, so it needs a
    // background scheduler.
    return Observable.create { emitter ->
        val gw = mAccountManager?.getGateway(nid = nid)
        if (null != gw) {
            isDownCfg = true
            var i = 0
            val list = ArrayList<SimpleDevice>()
            // poll the gateway every 10 s, at most 17 times, until stopped
            while (isDownCfg && i < 17) {
                Logger.e("=====", "Request Discover Device...")
                // The same list object is cleared and refilled each round and passed to onNext, so
                // a subscriber holding an earlier emission sees its contents change. Errors from a
                // single poll are ignored.
                list.clear()
                WebApi.getSimpleDevicesFromGw(baseUrl = gw.location!!, type = GetDevType.zigbee).subscribe(Consumer<Array<SimpleDevice>> {
                    list.addAll(it)
                    emitter.onNext(list)
                }, Consumer<Throwable> { }, Action { })
                Thread.sleep(10000L)
                i++
            }

            // After the loop ends, whatever the last poll left in the list is uploaded. The
            // upload's error or completion ends this Observable.
            WebApi.uploadSimpleDevicesToCloud(sn = nid, searchDevList = list.toTypedArray(), type = GetDevType.zigbee).subscribe(Consumer<Any> { }, Consumer<Throwable> { emitter.onError(it) }, Action { emitter.onComplete() })
        } else {
            emitter.onError(NHError(getString(R.string.error_param_null)))
        }
    }
}



/**
 * Copies the fields both types share, so mSaveNoticeModelDetail can update noticeMap without
 * fetching the notice list again.
 */
private fun NHNoticeModel.toNoticeInfo(): NHNoticeInfo {
    return NHNoticeInfo(id = id, nameIntl = nameIntl, devId = devId,
            devName = devName, busId = busId, conn = conn, driverId = driverId, area = area, areaName = areaName, floor = floor, floorName = floorName)
}
