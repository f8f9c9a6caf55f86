/*
 * Extension functions on NHService read, edit and unpair the devices connected to the gateway
 * identified by nid. Reads use a shared control point built from the address and oid constants.
 * mGetHostDevice first emits the host list cached as JSON in the DBHost table, then queries the
 * gateway and overwrites that cache. mGetHostDeviceCount reads only that cache. mSetHostDevice
 * writes one host and then calls mGetHostDevice to refresh the cache. mDelHostDevice writes a MAC
 * to the delete oid, and mSubscribeHostDeviceDelListener observes reads of that same oid.
 */
package com.sn.nh.service.impl

import com.sn.nh.R
import com.sn.nh.db.DBHost
import com.sn.nh.db.FetchAble
import com.sn.nh.db.fetchModels
import com.sn.nh.db.saveToDB
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHReadExpressionModel
import com.sn.nh.gen.NHRouterLanHost
import com.sn.nh.gen.decodeNHRouterLanHost
import com.sn.nh.gen.encodeNHRouterLanHost
import com.sn.nh.gen.lanHostsGetWithParam
import com.sn.nh.gen.db.DBHostDao
import com.sn.nh.model.NHChangeValueParam
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.NHError
import com.sn.nh.utils.isCustomNull
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToComplete
import com.sn.nh.utils.lineToNext
import com.sn.nh.utils.subscribeNone
import com.sn.nh.utils.gatewayViewModel
import utils.copy as extra_copy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.json.JSONArray

/**
 * hostDevicePoint and hostDeviceReadModel are built from these values when the file is
 * initialised, so reassigning them later changes only the control points that are built inside the
 * functions.
 */
private var HOST_DEVICE_ADDRESS: String? = "000BFFFF"
private var HOST_DEVICE_OID: String? = "000B0019"
private var HOST_DEVICE_DEL_OID: String? = "000B0020"

private val hostDevicePoint = NHControlPointModel(
    action = NHCPActionType.read,
    address = HOST_DEVICE_ADDRESS,
    oid = HOST_DEVICE_OID
)
//读取路由器连接设备
private val hostDeviceReadModel = NHReadExpressionModel(
    arrayOf(hostDevicePoint), "r0"
)
private val LOG_TAG = IMPLHostDevice::class.java.canonicalName

/**
 * This is top-level, so only one delete-listener subscription is live at a time, across all
 * gateways.
 */
var delDispose: Disposable? = null
//订阅设备删除的消息返回
fun NHService.mSubscribeHostDeviceDelListener(
    nid: String?,
    mac: String?
): Observable<String> {
    return Observable.create<String> {
        if (nid == null || mac == null) {
            it.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // Disposing the previous subscription stops its emitter from receiving further values, and
        // that emitter never gets onComplete.
        delDispose?.dispose()
        val gw = gatewayViewModel(nid)
        delDispose = gw.observeValue(NHReadExpressionModel(
            arrayOf(NHControlPointModel(
                action = NHCPActionType.read,
                address = HOST_DEVICE_ADDRESS,
                oid = HOST_DEVICE_DEL_OID
            )), "r0"
        ), HashMap())
            .subscribe(
                { cps ->
                    val value = cps.toStr()
                    it.onNext(value)
                },
                { throwable ->
                },
                {
                    //不需要 complete
                })
        // Binding the emitter to delDispose means that disposing the returned Observable also
        // stops the gateway observation.
        it.setDisposable(delDispose)
    }
}

//解除配对
fun NHService.mDelHostDevice(nid: String?, mac: String?): Observable<Unit> {
    return Observable.create<Unit> {
        if (nid == null || mac == null) {
            it.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        val gw = gatewayViewModel(nid)
        val model = gw.changeValue(
            NHChangeValueParam(
                eventSequence = arrayOf(
                    NHControlPointModel(
                        action = NHCPActionType.write,
                        address = HOST_DEVICE_ADDRESS,
                        oid = HOST_DEVICE_DEL_OID,
                        value = mac
                    )
                )
            ), HashMap<String, String>())
        model.lineTo(it)
    }
}

//获取连接设备的数量
fun NHService.mGetHostDeviceCount(nid: String?): Int {
    // This reads only the local DBHost cache and makes no gateway call, so the count reflects the
    // last list saved by mGetHostDevice.
    val host = fetchModels<DBHost>(
        enum = FetchAble.DBHost,
        arg = DBHostDao.Properties.Nid.eq(nid)
    ).firstOrNull()
    try {
        host?.let { dbHost ->
            JsonUtil.jsonToArrayBy(dbHost.hostConf) { jsonModel ->
                JsonUtil.decodeNHRouterLanHost(jsonModel)
            }?.let {
                return it.size
            }
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    // -1 means there is no cached row for nid, decoding returned null, or decoding threw. A cached
    // hostConf of "[]" returns 0 instead.
    return -1
}

//获取连接的设备
fun NHService.mGetHostDevice(nid: String?): Observable<Array<NHRouterLanHost>> {
    return Observable.create<Array<NHRouterLanHost>> {
        // The gateway is looked up before the null check, so a nid with no gateway in
        // mAccountManager fails with the same param-null error.
        val gw = mAccountManager?.getGateway(nid)
        if (nid == null || gw == null) {
            it.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }

        val host = fetchModels<DBHost>(
            enum = FetchAble.DBHost,
            arg = DBHostDao.Properties.Nid.eq(nid)
        ).firstOrNull()
        // Because the cache is emitted before the gateway query, a subscriber can receive two
        // onNext values: the cached list and then the fresh one.
        host?.let { dbHost ->
            JsonUtil.jsonToArrayBy(dbHost.hostConf) { jsonModel ->
                JsonUtil.decodeNHRouterLanHost(jsonModel)
            }?.let { array ->
                it.onNext(array)
            }
        }

        gw.lanHostsGetWithParam(arrayOf(hostDevicePoint))
            .map {
                val value = it.firstOrNull()?.value?.value
                // A custom-null value maps to an empty array, which is still saved below and
                // replaces the cache with "[]".
                if (value.isCustomNull()) {
                    arrayOf<NHRouterLanHost>()
                }
                else {
                    JsonUtil.jsonToArrayBy(value!!) { jsonMode ->
                        JsonUtil.decodeNHRouterLanHost(jsonMode)
                    } ?: arrayOf()
                }
            }
            .lineToNext(it) { hosts ->
                val ja = JSONArray()
                hosts.forEach { modelIt ->
                    ja.put(JsonUtil.encodeNHRouterLanHost(modelIt))
                }
                // The decoded hosts are re-encoded before saving, so the cache holds this
                // encoder's output rather than the raw gateway string.
                DBHost(nid, ja.toString()).saveToDB()
            }
    }
}

/**
 * 修改主机信息
 */
fun NHService.mSetHostDevice(nid: String?, host: NHRouterLanHost?): Observable<Unit> {
    return Observable.create<Unit> {
        if (nid == null || host == null || host.mac == null) {
            it.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }

        // The write reuses the address and oid of hostDevicePoint. Its value is a JSON array
        // holding only this host.
        val editItem = hostDevicePoint.extra_copy().also {
            it.action = NHCPActionType.write
            it.value?.value = JsonUtil.encodeArray(arrayOf(host)) { modelIt ->
                JsonUtil.encodeNHRouterLanHost(modelIt)
            }.toString()
        }

        val gw = gatewayViewModel(nid)
        val model = gw.changeValue(
            NHChangeValueParam(
                eventSequence = arrayOf(editItem)
            ), HashMap<String, String>()
        )

        model.lineToComplete(it) {
            // mGetHostDevice is called again so that the DBHost cache, and therefore
            // mGetHostDeviceCount, picks up the edit. Its emitted values are discarded.
            mGetHostDevice(nid).subscribeNone()
        }
    }
}
