/*
 * Extension functions on NHService that read and write the AC controller and its APs through the
 * per-gateway view model returned by gatewayViewModel(nid). Writes turn model fields into write
 * control points that carry the shared filter extend, then pass them to changeValue. Subscriptions
 * keep one Disposable per gateway id in file-level maps and dispose the previous one before
 * replacing it. mSubscribeApInfo must be subscribed first, because AP details from
 * mSubscribeAPList reach subscribers only through the emitter it stores.
 */
package com.sn.nh.service.impl

import com.sn.nh.R
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHControlSeqExtend
import com.sn.nh.gen.NHReadExpressionModel
import com.sn.nh.gen.NNControlSeqExtendType
import com.sn.nh.model.AcDefine
import com.sn.nh.model.AcModel
import com.sn.nh.model.ApModel
import com.sn.nh.model.NHChangeValueParam
import com.sn.nh.model.decodeApModelArray
import com.sn.nh.model.encodeWirelessIndex
import com.sn.nh.model.encodeWirelessMode
import com.sn.nh.service.NHService
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.NHError
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.gatewayViewModel
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Address of the AC controller. The points and read models below copy it once when the file loads,
 * so reassigning this var later does not change them.
 */
private var AC_ADDRESS = "000AFFFF"

private val acConfPoint = NHControlPointModel(NHCPActionType.read, AC_ADDRESS, AcDefine.conf.oid)

private val apListPoint = NHControlPointModel(NHCPActionType.read, AC_ADDRESS, AcDefine.apList.oid)

private val acReadModel = NHReadExpressionModel(arrayOf(acConfPoint), "r0")

private val apListModel = NHReadExpressionModel(arrayOf(apListPoint), "r0")

/**
 * org.json accepts the unquoted key, so the filter maps the wirelessIndex oid to "1". Every write
 * point in this file carries this filter as its extend.
 */
private val extendJson = JSONObject("{" + AcDefine.wirelessIndex.oid + ":\"1\"}")

private val extend = NHControlSeqExtend(NNControlSeqExtendType.filter, arrayOf(extendJson))

/**根据网关ID存储AC监听Disposable*/
private var acDis = HashMap<String, Disposable>()

/**根据网关ID存储AP监听Disposable*/
private var apInfoDis = HashMap<String, HashMap<String, Disposable>>()

/**
 * Holds the emitter that mSubscribeApInfo stored for each gateway. A newer subscription for the
 * same gateway replaces the older emitter, so only the latest subscriber gets AP details.
 */
private var apInfoEmitter = HashMap<String, Emitter<ApModel>>()

/**根据网关ID存储AP列表的监听*/
private var apListDis = HashMap<String, Disposable>()

/**为AP地址输入对应的值*/
internal fun NHService.mSetApInfo(nid: String?, apModel: ApModel?, open: Boolean?): Observable<Unit> {
    return Observable.create { emitter ->
        if (nid != null && apModel != null && apModel.apAddress != null && open != null) {
            // Writes a single point to the AP's own address rather than AC_ADDRESS, encoding true
            // as "1" and false as "0".
            val models = arrayOf(NHControlPointModel(NHCPActionType.write, apModel.apAddress!!, AcDefine.wirelessOpen.oid, extend, value = if (open) "1" else "0"))
            gatewayViewModel(nid).changeValue(NHChangeValueParam(models, if (open) "1" else "0"), HashMap()).lineTo(emitter)
        } else {
            // If any argument is null, the stream fails at once and the gateway is never
            // contacted.
            emitter.onError(NHError(getString(R.string.error_param_null)))
        }
    }
}

/**为AC控制器输入对应的值*/
internal fun NHService.mSetAcInfo(nid: String?, acModel: AcModel?): Observable<Unit> {
    return Observable.create {emitter ->
        if (nid != null && acModel != null) {
            // Only non-null fields become write points, in the numbered order below. For example,
            // an AcModel with only ssid and pwd set yields two points: pwd, then ssid. If every
            // field is null, changeValue is still called with an empty array.
            val params = ArrayList<NHControlPointModel>()
            //1:wirelessIndex
            acModel.wirelessIndex?.let {
                // The index is encoded through JsonUtil, and its string form is sent as the value.
                params.add(NHControlPointModel(NHCPActionType.write, AC_ADDRESS, AcDefine.wirelessIndex.oid, extend, value = JsonUtil.encodeWirelessIndex(it).toString()))
            }
            //2:wirelessOpen
            acModel.wirelessOpen?.let {
                params.add(NHControlPointModel(NHCPActionType.write, AC_ADDRESS, AcDefine.wirelessOpen.oid, extend, value = if (it) "1" else "0"))
            }
            //3：wirelessMode
            acModel.wirelessMode?.let {
                params.add(NHControlPointModel(NHCPActionType.write, AC_ADDRESS, AcDefine.wirelessMode.oid, extend, value = JsonUtil.encodeWirelessMode(it).toString()))
            }
            //4:pwd
            acModel.pwd?.let {
                params.add(NHControlPointModel(NHCPActionType.write, AC_ADDRESS, AcDefine.pwd.oid, extend, value = it))
            }
            //5:ssid
            acModel.ssid?.let {
                params.add(NHControlPointModel(NHCPActionType.write, AC_ADDRESS, AcDefine.ssid.oid, extend, value = it))
            }
            //6:ssidHide
            acModel.ssidHide?.let {
                params.add(NHControlPointModel(NHCPActionType.write, AC_ADDRESS, AcDefine.ssidHide.oid, extend, value = if (it) "1" else "0"))
            }
            //7:country
            acModel.country?.let {
                params.add(NHControlPointModel(NHCPActionType.write, AC_ADDRESS, AcDefine.country.oid, extend, value = it))
            }
            //8:wirelessChannel
            acModel.wirelessChannel?.let {
                params.add(NHControlPointModel(NHCPActionType.write, AC_ADDRESS, AcDefine.wirelessChannel.oid, extend, value = it))
            }
            //9:allWirelessOpen
            acModel.allWirelessOpen?.let {
                params.add(NHControlPointModel(NHCPActionType.write, AC_ADDRESS, AcDefine.allWirelessOpen.oid, extend, value = if (it) "1" else "0"))
            }
            gatewayViewModel(nid).changeValue(NHChangeValueParam(params.toTypedArray()), HashMap()).lineTo(emitter)
        } else {
            emitter.onError(NHError(getString(R.string.error_param_null)))
        }
    }
}

/**订阅AC信息*/
internal fun NHService.mSubscribeAcInfo(nid: String?): Observable<AcModel> {
    return Observable.create { emitter ->
        if (nid != null) {
            // Disposes the earlier listener for this gateway, so at most one AC listener per
            // gateway stays live.
            if (acDis.containsKey(nid)) {
                acDis[nid]?.dispose()
            }
            // Each update is parsed as a JSON array, and its first element becomes conf. An empty
            // array emits nothing.
            acDis[nid] = gatewayViewModel(nid).observeValue(acReadModel, HashMap()).subscribe {
                try {
                    val str = it.toStr()
                    val acModel = AcModel()
                    val ja = JSONArray(str)
                    if (ja.length() > 0) {
                        acModel.conf = ja.getString(0)
                        emitter.onNext(acModel)
                    }
                } catch (e: Exception) {
                    // Parse failures are printed and dropped, so the stream stays open for later
                    // updates.
                    e.printStackTrace()
                }
            }
            // Disposing the returned stream disposes the gateway listener, but the map entry stays
            // until the next subscription replaces it.
            emitter.setDisposable(acDis[nid])
        }
    }
}

/**订阅AP信息*/
internal fun NHService.mSubscribeApInfo(nid: String?): Observable<ApModel> {
    return Observable.create { emitter ->
        if (nid != null) {
            // Only stores the emitter; values arrive when mGetApInfo reads AP configs. A null nid
            // gives a stream that never emits, errors or completes.
            apInfoEmitter[nid] = emitter
        }
    }
}

/**订阅AP列表，并逐个读取列表中AP的信息*/
internal fun NHService.mSubscribeAPList(nid: String?): Observable<ArrayList<ApModel>> {
    return Observable.create { emitter ->
        if (nid != null) {
            if (apListDis.containsKey(nid)) {
                apListDis[nid]?.dispose()
            }
            val gateway = gatewayViewModel(nid)
            apListDis[nid] = gateway.observeValue(apListModel, HashMap()).subscribe {
                // An update whose string form is null is skipped without emitting.
                it.toStr()?.let {
                    val apModels = JsonUtil.decodeApModelArray(it)
                    val list = ArrayList<ApModel>()
                    apModels?.forEach {
                        list.add(it)
                    }
                    emitter.onNext(list)
                    // The list is emitted first, and then a one-off config read is started for
                    // each AP in it.
                    mGetApInfo(nid, list)
                }
            }
            emitter.setDisposable(apListDis[nid])
        }
    }
}

/**读取每个AP的配置，读到后交给对应网关的AP信息订阅者*/
private fun NHService.mGetApInfo(nid: String, apList: ArrayList<ApModel>) {
    apList.forEach {
        if (it.apAddress != null) {
            val point = NHControlPointModel(NHCPActionType.read, it.apAddress!!, AcDefine.conf.oid)
            val readModel = NHReadExpressionModel(arrayOf(point), "r0")
            // Reads are tracked per gateway and keyed by AP address. Any pending read for the same
            // AP is disposed, so only the newest reply is delivered.
            val apDis = apInfoDis.getOrPut(nid) { HashMap() }
            apDis[it.apAddress!!]?.dispose()
            // Declared as a var so the callback can dispose its own subscription after the first
            // value, making each read one-shot.
            var disposable: Disposable?= null
            disposable = gatewayViewModel(nid).observeValue(readModel, HashMap()).subscribe {
                val str = it.toStr()
                val list = JsonUtil.decodeApModelArray(str)
                if (list != null && list.size > 0) {
                    val apModel = list.first()
                    // Stamps the address that the read was sent to, so subscribers can tell which
                    // AP the reply belongs to.
                    apModel.apAddress = point.address
                    val emitter = apInfoEmitter[nid]
                    emitter?.onNext(apModel)
                }
                disposable?.dispose()
            }
            apDis[it.apAddress!!] = disposable!!
            // The read is triggered only after the listener is attached, so its reply reaches the
            // observer above.
            gatewayViewModel(nid).readValue(arrayOf(point), HashMap())
        }
    }
}

/**根据网关ID，获取AC的某项参数*/
internal fun NHService.mGetAcModel(nid: String?) : Observable<Array<NHControlPointModel>> {
    return Observable.create { emitter ->
        if (nid != null) {
            // Falls back to an empty point array if the read model has none, and returns the raw
            // control points rather than a parsed AcModel.
            gatewayViewModel(nid).readValueWithReturn(acReadModel.read ?: arrayOf(), HashMap()).lineTo(emitter)
        } else {
            emitter.onError(NHError(mService.getString(R.string.error_param_null)))
        }
    }
}

/**根据网关ID，获取AP列表*/
internal fun NHService.mGetApList(nid: String?): Observable<Array<NHControlPointModel>> {
    return Observable.create { emitter ->
        if (nid != null) {
            // Same one-off read as mGetAcModel, using the AP list point, and it does not start any
            // per-AP config reads.
            gatewayViewModel(nid).readValueWithReturn(apListModel.read ?: arrayOf(), HashMap()).lineTo(emitter)
        } else {
            emitter.onError(NHError(mService.getString(R.string.error_param_null)))
        }
    }
}
