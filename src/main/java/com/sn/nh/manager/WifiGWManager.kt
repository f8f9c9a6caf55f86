/*
 * Keeps process-wide, in-memory caches of one gateway's floors, devices, favorites, scenes,
 * linkages, timers and notices, and indexes each of them by a "floor-area" key and by device type.
 * initWifiManagerInfo loads floors and devices from the gateway's current config, restores
 * favorites from the database, starts the linkage, timer and notice list requests, then rebuilds
 * the device indexes and signals deviceAreaListener. Each refresh*Info(array) replaces its
 * id-keyed map, rebuilds that map's indexes and then emits on its PublishSubject, so observers
 * read maps that are already complete. Floors must be loaded first, because names and keys are
 * resolved against floorDatas and mFloorAreaKeys.
 */
package com.sn.nh.manager

import com.sn.nh.Logger
import com.sn.nh.db.DBFavorite
import com.sn.nh.db.fetchModels
import com.sn.nh.db.FetchAble
import com.sn.nh.gen.DevType
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHFirstModel
import com.sn.nh.gen.NHLinkageInfo
import com.sn.nh.gen.NHNoticeInfo
import com.sn.nh.gen.NHSceneInfo
import com.sn.nh.gen.NHTBusMsgRawItem
import com.sn.nh.gen.NHTimerInfo
import com.sn.nh.gen.OutDevice
import com.sn.nh.gen.db.DBFavoriteDao
import com.sn.nh.model.FavoriteType
import com.sn.nh.model.NHGateway
import com.sn.nh.service.NHService
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.devTypeId2Enum
import com.sn.nh.utils.isCustomNull
import com.sn.nh.utils.subscribeNone

import io.reactivex.subjects.PublishSubject

val libChangeMap: HashMap<String, Array<DevType>> = HashMap()
/**
 * Valid "floorId-areaId" keys from the current layout; floor 1 with area 3 gives "1-3".
 * refreshDeviceUI files any device whose key is not in this list under "null-null".
 */
private val mFloorAreaKeys: ArrayList<String> = ArrayList()
val floorDatas: ArrayList<NHFirstModel> = ArrayList()
val deviceDatas: ArrayList<OutDevice> = ArrayList()
/**
 * initFavorite fills only the dev entry, with OutDevice objects taken from deviceDatas.
 */
val favoriteMap: HashMap<FavoriteType, ArrayList<Any>> = HashMap()

/**
 * "null-null" is the shared bucket for devices, scenes, linkages and timers that have no usable
 * floor and area.
 */
val floorAreaDevMap: HashMap<String, ArrayList<OutDevice>> = HashMap()
val devTypeDevMap: HashMap<DevTypeEnum, ArrayList<OutDevice>> = HashMap()
/**
 * Maps a panel or IR parent device to the devices whose irParentDev equals its id.
 */
val panelDevTree: HashMap<OutDevice, ArrayList<OutDevice>> = HashMap()
val sceneMap: HashMap<String, NHSceneInfo> = HashMap()
val linkageMap: HashMap<String, NHLinkageInfo> = HashMap()
val timerMap: HashMap<String, NHTimerInfo> = HashMap()
val noticeMap: HashMap<String, NHNoticeInfo> = HashMap()
val floorAreaSceneMap: HashMap<String, ArrayList<NHSceneInfo>> = HashMap()
val devTypeSceneMap: HashMap<DevTypeEnum, ArrayList<NHSceneInfo>> = HashMap()
val floorAreaLinkageMap: HashMap<String, ArrayList<NHLinkageInfo>> = HashMap()
val devTypeLinkageMap: HashMap<DevTypeEnum, ArrayList<NHLinkageInfo>> = HashMap()
val floorAreaTimerMap: HashMap<String, ArrayList<NHTimerInfo>> = HashMap()
val devTypeTimerMap: HashMap<DevTypeEnum, ArrayList<NHTimerInfo>> = HashMap()

/**
 * refreshDeviceUI only ever sets this to true, when some device lands in "null-null";
 * initWifiManagerInfo resets it before the rebuild.
 */
var isDefaultFloorAreaExist = false

private var LOG_TAG = "WifiGWManager"
val weatherChangeObservable = PublishSubject.create<MyLocationManager.SimpleWeather>()
/**
 * Emits the gateway nid paired with a read-type control point model built by
 * notifyWifiDeviceState.
 */
val reportStatusObservable = PublishSubject.create<Pair<String, NHControlPointModel>>()
/**
 * These Unit subjects carry no data; each one only signals that its map and indexes were just
 * rebuilt.
 */
val sceneChangeListener: PublishSubject<Unit> = PublishSubject.create()
val linkageChangeListener: PublishSubject<Unit> = PublishSubject.create()
val timerChangeListener: PublishSubject<Unit> = PublishSubject.create()
val noticeChangeListener: PublishSubject<Unit> = PublishSubject.create()
val deviceAreaListener = PublishSubject.create<Unit>()
/**
 *  null: 未请求
 *  true: 成功
 *  false: 已请求且失败
 */
var isWeatherGetSuccess: Boolean? = null

fun initWifiManagerInfo(service: NHService?, gw: NHGateway) {
    Logger.d(LOG_TAG, "Init WifiGW Mem")

    // The floorDatas lock also guards mFloorAreaKeys, which is rebuilt in step with it.
    synchronized(floorDatas) {
        floorDatas.clear()
        mFloorAreaKeys.clear()

        // If any link in this config chain is null, both lists stay empty and every device later
        // falls into "null-null".
        gw.currentConfig?.value?.appModel?.layout?.firsts?.value?.let {
            floorDatas.addAll(it)

            it.forEach { floor ->
                floor.seconds?.value?.forEach { area ->
                    mFloorAreaKeys.add("${floor.id}-${area.id}")
                }
            }
        }
    }


    synchronized(deviceDatas) {
        deviceDatas.clear()
        gw.currentConfig?.value?.appModel?.device?.let {
            deviceDatas.addAll(it)

            // Sorts by name, falling back to the zhCN localized name; compareValues places null
            // names first.
            if (deviceDatas.size > 1) {
                deviceDatas.sortWith(Comparator { t1, t2 ->
                    compareValues(t1.name ?: t1.nameIntl?.zhCN?.value, t2.name ?: t2.nameIntl?.zhCN?.value)
                })
            }
            // Attaches localized floor and area names; each is null when its id is not in
            // floorDatas, so floors must be loaded before this step.
            for (dev in deviceDatas) {
                val floor = floorDatas.firstOrNull { it.id == dev.floor }
                dev.floorNameIntl = floor?.nameIntl
                dev.areaNameIntl = floor?.seconds?.value?.firstOrNull { it.id == dev.area }?.nameIntl
            }
        }
    }

    // initFavorite reads deviceDatas, so it must run after the device list is built; with a null
    // nid the map stays empty.
    favoriteMap.clear()
    initFavorite(gw.nid)
    isDefaultFloorAreaExist = false

    // Each request result goes to subscribeNone and is not handled inline here.
    service?.let {
        it.getLinkageList(gw.nid).subscribeNone()
        it.getTimerList(gw.nid, null).subscribeNone()
        it.getNoticeModelList(gw.nid, null).subscribeNone()
    }

    // Rebuilds the device indexes from the freshly loaded lists before observers are told the
    // floor-area data changed.
    refreshDeviceUI()
    deviceAreaListener.onNext(Unit)
}

/**
 * Loads the stored favorites for the nid and keeps only dev-type rows whose id matches a loaded
 * device. Rows of other types and ids missing from deviceDatas are dropped, and duplicate rows add
 * the device only once because of the firstOrNull check.
 */
fun initFavorite(nid: String?) {

    if (nid != null) {
        favoriteMap[FavoriteType.dev] = ArrayList()
        fetchModels<DBFavorite>(FetchAble.DBFavorite, DBFavoriteDao.Properties.Nid.eq(nid)).forEach {
            Logger.d("=====", "Fetch Favorite: ${it.id}")
            when {
                it.type == FavoriteType.dev.toString() -> {
                    deviceDatas.firstOrNull { dev -> dev.id == it.id }?.apply {
                        if (favoriteMap[FavoriteType.dev]?.firstOrNull { it is OutDevice && it.id == this.id } == null) {
                            favoriteMap[FavoriteType.dev]?.add(this)
                        }
                    }

                }
            }
        }
    }
}


/**
 * Scenes with a null id are skipped, and a later scene with the same id overwrites an earlier one.
 */
fun refreshSceneInfo(array: Array<NHSceneInfo>) {
    sceneMap.clear()
    array.forEach {
        if (it.id != null) {
            sceneMap[it.id!!] = it
        }
    }

    refreshSceneInfo()

    sceneChangeListener.onNext(Unit)
}

/**
 * Rebuilds both scene indexes from the current sceneMap without emitting a signal.
 */
fun refreshSceneInfo() {
    refreshSceneFloorArea()
    refreshSceneDev()
}

private fun refreshSceneFloorArea() {
    floorAreaSceneMap.clear()
    for (entry in sceneMap.entries) {
        entry.value.run {
            // A null floor or area is interpolated as "null", so floor null with area "2" gives
            // "null-2". Only two empty strings give "-", which is remapped to the shared
            // "null-null" bucket.
            var key = "$floor-$area"

            // Names are filled only when missing, so a name that is already set is not updated
            // when floorDatas changes.
            if (floorName == null) {
                floorName = floorDatas.firstOrNull { it.id == floor }?.nameIntl
            }
            if (areaName == null) {
                areaName = floorDatas.firstOrNull { it.id == floor }?.seconds?.value?.firstOrNull { it.id == area }?.nameIntl
            }

            if (key == "-") {
                key = "null-null"
            }

            floorAreaSceneMap.customAdd(key, entry.value)
        }
    }
}

private fun refreshSceneDev() {
    devTypeSceneMap.clear()
    for (entry in sceneMap.entries) {
        val type = entry.value.appData?.deviceType
        if (type != null) {
            // valueOf throws for a type string that is not an enum name, and the catch sends such
            // scenes to Other.
            val dte: DevTypeEnum? = try {
                DevTypeEnum.valueOf(type)
            } catch (e: Exception) {
                e.printStackTrace()
                DevTypeEnum.Other
            }

            if (dte != null) {
                devTypeSceneMap.customAdd(dte, entry.value)
            }
        } else {
            // Scenes with no deviceType are also grouped under Other.
            devTypeSceneMap.customAdd(DevTypeEnum.Other, entry.value)
        }
    }
}

/**
 * Same replace, reindex and signal sequence as refreshSceneInfo, applied to linkages.
 */
fun refreshLinkageInfo(array: Array<NHLinkageInfo>) {
    linkageMap.clear()
    array.forEach {
        if (it.id != null) {
            linkageMap[it.id!!] = it
        }
    }

    refreshLinkageInfo()

    linkageChangeListener.onNext(Unit)
}

/**
 * Notices get no floor-area or device-type index; only the id map is replaced before the signal.
 */
fun refreshNoticeInfo(array: Array<NHNoticeInfo>) {
    noticeMap.clear()
    array.forEach {
        if (it.id != null) {
            noticeMap[it.id!!] = it
        }
    }


    noticeChangeListener.onNext(Unit)
}


fun refreshLinkageInfo() {
    refreshLinkageFloorArea()
    refreshLinkageDev()
}

private fun refreshLinkageFloorArea() {
    floorAreaLinkageMap.clear()
    for (entry in linkageMap.entries) {
        entry.value.run {
            // Same key rule as for scenes: two empty strings become "null-null", and a single null
            // part keeps the literal "null".
            var key = "$floor-$area"

            if (floorName == null) {
                floorName = floorDatas.firstOrNull { it.id == floor }?.nameIntl
            }
            if (areaName == null) {
                areaName = floorDatas.firstOrNull { it.id == floor }?.seconds?.value?.firstOrNull { it.id == area }?.nameIntl
            }

            if (key == "-") {
                key = "null-null"
            }

            floorAreaLinkageMap.customAdd(key, entry.value)
        }
    }
}

private fun refreshLinkageDev() {
    devTypeLinkageMap.clear()
    for (entry in linkageMap.entries) {
        val type = entry.value.appData?.deviceType
        if (type != null) {
            // A deviceType string that is not an enum name falls back to Other, the same as for
            // scenes.
            val dte: DevTypeEnum? = try {
                DevTypeEnum.valueOf(type)
            } catch (e: Exception) {
                e.printStackTrace()
                DevTypeEnum.Other
            }

            if (dte != null) {
                devTypeLinkageMap.customAdd(dte, entry.value)
            }
        } else {
            devTypeLinkageMap.customAdd(DevTypeEnum.Other, entry.value)
        }
    }
}

/**
 * Makes two passes: the first collects panel devices by type id, and the second indexes every
 * device by floor-area, by device type and under its parent panel. Collecting panels first lets a
 * child be linked even when it comes before its panel in the list.
 */
fun refreshDeviceUI() {
    floorAreaDevMap.clear()
    devTypeDevMap.clear()
    panelDevTree.clear()

    synchronized(deviceDatas) {
        val panelList: ArrayList<OutDevice> = ArrayList()
        deviceDatas.run {
            for (dev in this) {
                // Devices with these type ids are treated as parent panels.
                when (dev.devTypeId) {
                    "00010012",
                    DBConstants.DEV_TYPE_NEW_IR_ID,//newIr
                    DBConstants.DEV_TYPE_HM_IR_ID,
                    "00010015"
                    -> {
                        panelList.add(dev)
                    }

                }
            }
            val panelIdList = panelList.map { it.id }
            for (dev in this) {
                //楼层区域分类 -> 设备列表
                if (isCustomNull(dev.floor) || isCustomNull(dev.area)) {
                    isDefaultFloorAreaExist = true
                    floorAreaDevMap.customAdd("null-null", dev)
                } else {
                    val fa: String = "${dev.floor}-${dev.area}"
                    if (mFloorAreaKeys.contains(fa)) {
                        floorAreaDevMap.customAdd(fa, dev)
                    } else {
                        //todo 筛选没有楼层区域的设备
                        isDefaultFloorAreaExist = true
                        floorAreaDevMap.customAdd("null-null", dev)
                    }

                }
                //设备类型->设备列表
                val devKey = devTypeId2Enum(dev.devTypeId, dev.functionType)
                devKey?.let {
                    devTypeDevMap.customAdd(devKey, dev)
                }

                //父母设备->子设备列表
                if (dev.irParentDev != null && panelIdList.contains(dev.irParentDev)) {
                    panelList.firstOrNull { it.id == dev.irParentDev }?.let {
                        panelDevTree.customAdd(it, dev)
                    }
                }
            }
        }
    }
}

/**
 * Same replace, reindex and signal sequence as refreshSceneInfo, applied to timers.
 */
fun refreshTimerInfo(array: Array<NHTimerInfo>) {
    timerMap.clear()
    array.forEach {
        if (it.id != null) {
            timerMap[it.id!!] = it
        }
    }

    refreshTimerInfo()

    timerChangeListener.onNext(Unit)
}


fun refreshTimerInfo() {
    refreshTimerFloorArea()
    refreshTimerDev()
}

private fun refreshTimerFloorArea() {
    floorAreaTimerMap.clear()
    for (entry in timerMap.entries) {
        entry.value.run {
            // Same key rule as for scenes: two empty strings become "null-null".
            var key = "$floor-$area"

            if (floorName == null) {
                floorName = floorDatas.firstOrNull { it.id == floor }?.nameIntl
            }
            if (areaName == null) {
                areaName = floorDatas.firstOrNull { it.id == floor }?.seconds?.value?.firstOrNull { it.id == area }?.nameIntl
            }

            if (key == "-") {
                key = "null-null"
            }

            floorAreaTimerMap.customAdd(key, entry.value)
        }
    }
}

private fun refreshTimerDev() {
    devTypeTimerMap.clear()
    for (entry in timerMap.entries) {
        val type = entry.value.appData?.deviceType
        if (type != null) {
            // A deviceType string that is not an enum name falls back to Other.
            val dte: DevTypeEnum? = try {
                DevTypeEnum.valueOf(type)
            } catch (e: Exception) {
                e.printStackTrace()
                DevTypeEnum.Other
            }

            if (dte != null) {
                devTypeTimerMap.customAdd(dte, entry.value)
            }
        } else {
            devTypeTimerMap.customAdd(DevTypeEnum.Other, entry.value)
        }
    }
}

/**
 * Creates the list for a key on first use and skips a value already present by equals. Adding the
 * same scene twice under "1-2" leaves one entry, and each add costs a linear scan of that bucket.
 */
fun <K, V> HashMap<K, ArrayList<V>>.customAdd(key: K, value: V) {
    if (!this.containsKey(key)) {
        this[key] = ArrayList()
    }

    if (this[key]?.contains(value) == false) {
        this[key]?.add(value)
    }
}


/**
 * Turns a raw bus message into a read-action model built from its address, oid, value and
 * valueType. Nothing is emitted when the gateway, its nid or the message is null.
 */
fun notifyWifiDeviceState(gw: NHGateway?, msg: NHTBusMsgRawItem?) {
    val nid = gw?.nid
    if (nid != null && msg != null) {
        val model = NHControlPointModel(NHCPActionType.read, msg.address, msg.oid,
            value = msg.value?.value,
            valueType = msg.valueType
        )

        reportStatusObservable.onNext(Pair(nid, model))
    }
}

/**
 * Clears the cached lists and maps on logout.
 */
fun wifiGwLogout() {
    libChangeMap.clear()
    floorDatas.clear()
    deviceDatas.clear()
    favoriteMap.clear()

    floorAreaDevMap.clear()
    devTypeDevMap.clear()
    panelDevTree.clear()
    sceneMap.clear()
    linkageMap.clear()
    timerMap.clear()
    noticeMap.clear()
    floorAreaSceneMap.clear()
    devTypeSceneMap.clear()
    floorAreaLinkageMap.clear()
    devTypeLinkageMap.clear()
    floorAreaTimerMap.clear()
    devTypeTimerMap.clear()

}
