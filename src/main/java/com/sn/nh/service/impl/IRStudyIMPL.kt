/*
 * Keeps infrared remote state for gateways and turns app control sequences into gateway commands.
 * Air-conditioner state is cached per nid, config id and device address in statusMap and mirrored
 * to the database through putStatus and removeStatus. mSendIRCmd reads that state, or starts it
 * with getBootCommand, advances it with switchArcVal and sends the result. Devices whose study
 * changed are tracked in changePanelIds until mUploadIRStudyResult reports them and removes them.
 * Only one study subscription is held at a time, through disposable.
 */
package com.sn.nh.service.impl

import cn.telnevio.remote.model.Brand
import cn.telnevio.remote.model.BrandList
import cn.telnevio.remote.service.key.Impl.ArcKeyDownImpl
import cn.telnevio.remote.service.search.impl.ArcSearchServiceImpl
import cn.telnevio.remote.util.ArcVal
import cn.telnevio.remote.util.ByteUtil
import cn.telnevio.remote.util.CheckSum
import com.ds.remote.Device
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.db.DBReportWait
import com.sn.nh.db.DBStatus
import com.sn.nh.db.removeFromDB
import com.sn.nh.db.saveToDB
import com.sn.nh.gen.IrCodeData
import com.sn.nh.gen.IrMatchResult
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHCPValueType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHReadExpressionModel
import com.sn.nh.gen.OutDevice
import com.sn.nh.gen.ReportIRCodeResultP
import com.sn.nh.gen.encodeReportIRCodeResultP
import com.sn.nh.gen.reportIRCodeResult
import com.sn.nh.model.NHChangeValueParam
import com.sn.nh.model.NHGateway
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.NHError
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToComplete
import com.sn.nh.utils.gatewayViewModel
import com.sn.nh.web.WebApi
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.json.JSONObject
import utils.copy

/**
 * Shared handle of the running study-result subscription; mSubscribeIRStudyResult disposes the
 * previous one before storing a new one here.
 */
internal var disposable: Disposable? = null
private val LOG_TAG = IMPLIRStudy::class.java.canonicalName
// These are made on first use: the native IR library loads only when a search or study runs.
private var searchServiceRef: ArcSearchServiceImpl? = null
internal var searchService: ArcSearchServiceImpl
    get() = searchServiceRef ?: ArcSearchServiceImpl().also { searchServiceRef = it }
    set(value) { searchServiceRef = value }
/**
 * Keys looked up in the JSON built by toJSON to find a control sequence's device address,
 * operation id and default value.
 */
internal var ADDRESS_ID = "00000004"
internal var OPID_ID = "00000006"
internal var VALUE_ID = "00000007"
internal var STUDY_OUT_TIME = 30L
/**
 * One shared state object: switchArcVal loads bytes into it and reads them back, so overlapping
 * calls would mix states.
 */
internal val arcVal by lazy { ArcVal.getInstance() }
private val keyDown by lazy { ArcKeyDownImpl() }

/**
 * Cache of air-conditioner state hex strings keyed as nid_configType_address; for example nid A1,
 * config 3 and address 05 give the key A1_3_05.
 */
internal val statusMap = JSONObject()

/**
 * Pending study changes stored as nid-address strings; only the first dash splits, so A1-05-x
 * means nid A1 and address 05-x.
 */
val changePanelIds = ArrayList<String>()

/**
 * Updates the cache and writes the same key and value as an IR status row for nid and configType,
 * so memory and database hold the same state.
 */
private fun putStatus(nid: String, configType: String, key: String, value: String) {
    statusMap.put(key, value)
    val status = DBStatus(nid, configType, key, value, DBStatus.ExtraEnum.IRStatus.toString())
    saveToDB(status)
}

/**
 * Fills the cache only when the key is absent and the value is non-null, so a value already set in
 * this session is kept.
 */
fun initArcStatus(key: String, value: String?) {
    if (!statusMap.has(key)) {
        if (value != null) {
            statusMap.put(key, value)
        }
    }
}

/**
 * Drops the cached state for the key and deletes the matching IR status row.
 */
internal fun removeStatus(nid: String?, configType: String, key: String) {
    statusMap.remove(key)
    val status = DBStatus(nid, configType, key, "", DBStatus.ExtraEnum.IRStatus.toString())
    removeFromDB(status)
}

/**
 * A null nid does nothing. Matching on nid plus an underscore keeps other gateways: a key starting
 * A10_ survives clearing nid A1.
 */
fun clearStatus(nid: String?) {
    if (nid != null) {
        val keys = statusMap.keys()
        // Keys are gathered first and removed afterwards, so the cache is not changed while its
        // key iterator runs.
        val clearKey = ArrayList<String>()
        while (keys.hasNext()) {
            val key = keys.next()
            if (key.startsWith(nid + "_")) {
                clearKey.add(key)
            }
        }
        clearKey.forEach {
            statusMap.remove(it)
        }
        val status = DBStatus(nid, DBStatus.ExtraEnum.IRStatus.toString())
        removeFromDB(status)
    }
}

/**
 * Unlike initArcStatus, this overwrites keys that are already cached.
 */
fun initIrStatus(list:List<Pair<String,String>>){
    list.forEach {
        statusMap.put(it.first,it.second)
    }
}


/**
 * With an address, checks for the exact nid-address entry. Without one, checks whether any entry's
 * part before the first dash equals nid. A null nid returns false.
 */
internal fun NHService.mHasIRStudyResultUpload(nid: String?, address: String?): Boolean {
    var result = false
    if (nid == null) {
        return result
    }
    if (address == null) {
        var index = 0
        while (index < changePanelIds.size) {
            val currentNid = changePanelIds[index].split("-", limit = 2)
            if (currentNid.isNotEmpty()) {
                if (nid == currentNid[0]) {
                    result = true
                    break
                }
            }
            index++
        }
    } else {
        result = changePanelIds.contains("$nid-$address")
    }
    return result
}


/**
 * Reports the selected pending devices' IR settings to the server. It errors when nid is null or
 * when the given address has no pending entry.
 */
internal fun NHService.mUploadIRStudyResult(nid: String?, address: String?): Observable<Unit> {
    return Observable.create<Unit> {
        if (nid == null) {
            it.onError(NHError(getString(R.string.error_param_null)))
        } else if (address != null && !changePanelIds.contains("$nid-$address")) {
            it.onError(NHError(getString(R.string.error_ir_change_not_found)))
        } else {
            // A null address selects every pending entry of this nid.
            val changes = changePanelIds.filter {
                (address == null && it.split("-", limit = 2)[0] == nid) || "$nid-$address" == it
            }

            val devices = ArrayList<OutDevice>()
            changes.forEach { change ->
                val strs = change.split("-", limit = 2)
                // Each entry is split again to find its own gateway and device. The data sent is
                // taken from that gateway's current config.
                val nid = if (strs.isNotEmpty()) strs[0] else null
                val address = if (strs.size > 1) strs[1] else null

                mAccountManager?.getGateways()?.firstOrNull {
                    it.nid == nid
                }?.currentConfig?.value?.appModel?.device?.firstOrNull {
                        it.addr != null && it.addr == address
                    }?.let { device ->
                        devices.add(device)
                    }
            }

            // If none of the selected entries matches a device in the current config, nothing is
            // reported and the stream ends with an error.
            if (devices.isNotEmpty()) {
                val codes = devices.map {
                    IrCodeData(it.addr, it.irGroupCode, it.irMatchResult, it.irCodeList)
                }.toTypedArray()
                // The report is sent under the outer nid, and lineToComplete links the request to
                // this stream.
                WebApi.reportIRCodeResult(nid, codes).lineToComplete(it) {
                    // A successful report clears the reported pending entries and the matching
                    // pending-report row.
                    changePanelIds.removeAll(changes)
                    // The pending-report row is matched by nid, report type, the requested address
                    // and the current gateway's config id. The address is null when all of a nid's
                    // entries were uploaded.
                    removeFromDB(
                        DBReportWait(nid,
                            DBConstants.ReportType.IRDevice.toString(),
                            null,
                            address,
                            getNowGateway()?.currentConfig?.value?.id)
                    )
                }
            } else {
                it.onError(NHError(getString(R.string.error_ir_change_not_found)))
            }
        }
    }
}

/**
 * Opens a live read of the study operation at the first control point's address and emits mapped
 * results that pass the filter. It errors when nid or clickSeq is null, or when the first point's
 * address or the ADDRESS_ID entry is missing.
 */
private fun NHService.mSubscribeIRStudyResult(nid: String?, clickSeq: Array<NHControlPointModel>?): Observable<Pair<String, String>> {

    return Observable.create<Pair<String, String>> {
        if (nid == null || clickSeq == null) {
            it.onError(NHError(getString(R.string.error_param_null)))
        } else {

            val json = clickSeq.toJSON()
            val first = clickSeq.firstOrNull()
            val irAddress = first?.address
            val address = if (json.has(ADDRESS_ID)) json.getString(ADDRESS_ID) else null

            if (address == null || irAddress == null) {
                it.onError(NHError("Not Find irCodeList"))
            } else {
                val readExp = NHReadExpressionModel(arrayOf(
                    NHControlPointModel(NHCPActionType.read, irAddress, DBConstants.OPID_ARC_STUDY, null, null, null, NHCPValueType.string)
                ), "r0")

                // Stops the previous study read so that only one runs at a time.
                disposable?.dispose()

                val model = gatewayViewModel(nid)
                disposable = model.observeValue(readExp, hashMapOf())
                    .map(StudyResultMapper(model, irAddress, address))
                    .filter(StudyResultFilter)
                    .lineTo(it)
            }
        }
    }
}

/**
 * The stream's behaviour comes from IRStudyStartSubscribe, which receives this service and the
 * arguments as given.
 */
internal fun NHService.mStartIRStudy(
    nid: String?,
    clickSeq: Array<NHControlPointModel>?,
    value: String?
): Observable<Pair<String, String>> {
    return Observable.create<Pair<String, String>>(IRStudyStartSubscribe(this, nid, clickSeq, value))
}

/**
 * Sends one button press for the current gateway. A device matched to an air-conditioner group
 * gets a computed state frame. Otherwise a learned code with the same opid and value is sent by
 * its index, and with neither the stream errors.
 */
internal fun NHService.mSendIRCmd(
    clickSeq: Array<NHControlPointModel>?,
    value: String?,
    isTest: Boolean = false
): Observable<Unit> {
    return Observable.create<Unit> {

        val nid = mAccountManager?.getNowGateway()?.nid
        if (nid == null || clickSeq == null) {
            it.onError(NHError(getString(R.string.error_param_null)))
        } else {
            val gw = gatewayViewModel(nid)
            val json = clickSeq.toJSON()
            val address = if (json.has(ADDRESS_ID)) json.getString(ADDRESS_ID) else null
            val opid = if (json.has(OPID_ID)) json.getString(OPID_ID) else null
            // An explicit value takes priority over the VALUE_ID entry of the sequence.
            val value = value ?: (if (json.has(VALUE_ID)) json.getString(VALUE_ID) else null)

            if (address == null || opid == null || gw == null) {
                it.onError(NHError("Not Find irCodeList"))
            } else {
                val devicePanel = getNowGateway()?.currentConfig?.value?.appModel?.device?.firstOrNull {
                    it.addr != null && it.addr == address
                }
                val code = devicePanel?.irCodeList?.filter {
                    opid == it.opid
                }?.firstOrNull {
                    value == it.value
                }
                val result = devicePanel?.irMatchResult
                val groupCode = devicePanel?.irGroupCode

                if (result == IrMatchResult.MatchSuccess && groupCode != null) {
                    if (devicePanel != null) {
                        // When the config id is missing, the key holds the text null in its place.
                        val configType = getNowGateway()?.currentConfig?.value?.id.toString()
                        val key = nid + "_" + configType + "_" + devicePanel.addr
                        // The first press for a device starts from the boot frame of its group.
                        // Later presses build on the last saved state.
                        val arcCode = if (statusMap.has(key)) {
                            statusMap.getString(key)
                        } else {
                            ByteUtil.byte2Hex(getBootCommand(groupCode))
                        }
                        // A null result means opid is not a known air-conditioner key, and then
                        // nothing is saved or sent.
                        val hexString = switchArcVal(groupCode, arcCode, opid, value)
                        if (hexString == null) {
                            it.onError(NHError("Not Study"))
                        } else {
                            // The new state is stored before anything is sent, so the cache is
                            // advanced even if the gateway call later fails.
                            putStatus(nid, configType, key, hexString)
                            if (!isTest) {
                                val changeValueParam = NHChangeValueParam()
                                // Each control point is copied, then given the IR-code operation
                                // id and the new state as its value.
                                val nClickSeq = clickSeq.map {
                                    val copy = it.copy()
                                    copy.oid = DBConstants.OPID_ARC_IR_CODE
                                    copy.value?.value = hexString
                                    copy
                                }
                                // onNext is emitted before the gateway call, so subscribers see
                                // success as soon as the state is computed.
                                it.onNext(Unit)
                                changeValueParam.eventSequence = nClickSeq.toTypedArray()
                                gw.changeValue(changeValueParam, hashMapOf())?.let { observable ->
                                    observable.lineTo(it)
                                }
                            } else {
                                // In test mode the state is computed and saved, but no command
                                // goes to the gateway.
                                it.onNext(Unit)
                                it.onComplete()
                            }
                        }
                    }
                } else if (code != null) {
                    val changeValueParam = NHChangeValueParam()
                    val clickSeqTemp = clickSeq.map {
                        it.copy()
                    }.toTypedArray()
                    changeValueParam.eventSequence = clickSeqTemp
                    // Every copied point gets the learned code's index as its value.
                    changeValueParam.eventSequence?.forEach {
                        it.value?.value = code.codeIndex
                    }
                    gw.changeValue(changeValueParam, hashMapOf())?.let { observable ->
                        observable.lineTo(it)
                    }
                } else {
                    it.onError(NHError("Not Find irCodeList"))
                }
            }
        }
    }
}

/**
 * Loads the old state hex into the shared arcVal, presses the key matching opid, and returns
 * arcVal's hex afterwards. The key handlers' effect is seen only through arcVal. Unknown opids log
 * a warning and return null.
 */
private fun switchArcVal(groupCode: String, oldState: String, opid: String, value: String?): String? {
    arcVal?.bytes = ByteUtil.hexStringToBytes(oldState)

    when (opid) {
        DBConstants.OPID_ARC_POWER -> keyDown.powerKey()
        DBConstants.OPID_ARC_MODE -> keyDown.modeKey()
        DBConstants.OPID_ARC_TIME -> {
            // The time key picks timer-on when the unit is off and timer-off otherwise.
            if (arcVal?.powerFlag == ArcVal.POWER_FLAG.POWER_OFF) {
                keyDown.timeOnKey()
            } else {
                keyDown.timeOffKey()
            }
        }
        DBConstants.OPID_ARC_AFAN -> keyDown.aFanDirKey()
        DBConstants.OPID_ARC_FAN_LEV -> keyDown.fanLevKey()
        DBConstants.OPID_ARC_MFAN -> keyDown.mFandirKey()
        DBConstants.OPID_ARC_TEMP_DEL -> keyDown.tempertureDownKey()
        DBConstants.OPID_ARC_TEMP_ADD -> keyDown.tempertureUpKey()
        DBConstants.OPID_ARC_TEMP_SLEEP -> keyDown.sleepKey()
        DBConstants.OPID_ARC_TEMP_STRONG -> keyDown.strongKey()
        DBConstants.OPID_ARC_TEMP_HOT -> keyDown.heatKey()
        DBConstants.OPID_ARC_TEMP_CLEAR -> keyDown.airCleanKey()
        DBConstants.OPID_ARC_TEMP_LIGHT -> keyDown.lightKey()
        DBConstants.OPID_ARC_TEMP_ECONOMIC -> keyDown.economicFlagKey()
        else -> {
            Logger.w(LOG_TAG, "Unknown IR-OPID : $opid")
            return null
        }
    }
    return ByteUtil.byte2Hex(arcVal.bytes)
}


/**
 * Search progress is emitted as integer pairs by IRCodeSearchSubscribe. second, nid and irAddr are
 * passed to it as given.
 */
internal fun NHService.mStartIRCodeSearch(
    second: Int?,
    nid: String?,
    irAddr: String?
): Observable<Pair<Int, Int>> {
    return Observable.create<Pair<Int, Int>>(IRCodeSearchSubscribe(this, second, nid, irAddr))
}


/**
 * Returns the library's air-conditioner brand list together with an extra all-brands entry whose
 * group list names every group index.
 */
internal fun NHService.mGetIRGroup(): Pair<ArrayList<Brand>, Brand> {
    val brandList = BrandList()
    val brands = brandList.arc
    val brand = Brand()

    brand.name = getString(R.string.arc_allbrand)

    val groups = StringBuilder()

    // For a maximum of 3 this yields 0,1,2, with a trailing comma.
    for (i in 0 until Device.C_ARC_GROUP_MAX) {
        groups.append(String.format("%d,", i))
    }
    brand.groupList = groups.toString()
    return (brands to brand)
}


/**
 * Marks the device as matched to code and clears its cached state, so the next press restarts from
 * the boot frame. It then reports the code, and the stream completes whether the report succeeds
 * or fails.
 */
internal fun NHService.mSetIRCode(nid: String?, address: String?, code: String?): Observable<Unit> {
    return Observable.create<Unit> {

        if (nid == null || address == null || code == null) {
            it.onError(NHError(getString(R.string.error_param_null)))
        } else {
            val device = getNowGateway()?.currentConfig?.value?.appModel?.device
            // If no device has the address, nothing changes locally, but the report is still sent.
            device?.firstOrNull {
                it.addr != null && it.addr == address
            }?.let {
                it.irMatchResult = IrMatchResult.MatchSuccess
                it.irGroupCode = code
                val configType = getNowGateway()?.currentConfig?.value?.id.toString()
                val key = nid + "_" + configType + "_" + it.addr
                removeStatus(nid, configType, key)
            }

            val reportIRCodeResultP = ReportIRCodeResultP(nid, arrayOf(IrCodeData(address, code, IrMatchResult.MatchSuccess, null)))

            WebApi.reportIRCodeResult(nid, reportIRCodeResultP.irCodeData).subscribe({
            }, object : Consumer<Throwable> {
                // On failure the encoded report is saved as a pending-report row instead of
                // surfacing an error.
                override fun accept(error: Throwable) {
                    saveToDB(
                        DBReportWait(nid,
                            DBConstants.ReportType.IRDevice.toString(),
                            JsonUtil.encodeReportIRCodeResultP(reportIRCodeResultP).toString(), address, getNowGateway()?.currentConfig?.value?.id)
                    )
                    it.onComplete()
                }
            }, Action {
                it.onComplete()
            })
        }
    }
}

// Merges the extendApp data objects of the first control point into one JSON object
internal fun Array<NHControlPointModel>.toJSON(): JSONObject {
    // Later data objects overwrite equal keys from earlier ones. A missing first point or data
    // list gives an empty object.
    val element = this.firstOrNull()?.extendApp?.data
    val json = JSONObject()
    return if (element == null) {
        json
    } else {
        element.forEach { data ->
            val keys = data.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                json.put(key, data.get(key))
            }
        }
        json
    }
}

/**
 * Fills bytes 5 to 18 of the boot frame; its 14 entries fit exactly before the checksum.
 */
private val irDefaultCode = arrayOf<Byte>(0x01, 0x09, 0x03,
    0x01, 0x00, 0x00, 0x00, 0x00,
    0x00, 0xff.toByte(), 0x01, 0x00,
    0x00, 0x00)

// Builds the initial air-conditioner state frame for the given IR group code
private fun getBootCommand(groupCode: String): ByteArray {
    // Frame layout: three fixed header bytes, two group bytes at 3 and 4, the default bytes at 5
    // to 18, a checksum of bytes 0 to 18 at 19 and a fixed closing byte at 20.
    val instruction = ByteArray(21)

    instruction[0] = 0x16
    instruction[1] = 0x02
    instruction[2] = 0x10
    // The group code must decode to at least two bytes; for example 0A1B gives 0x0A and 0x1B.
    val group = ByteUtil.hexStringToBytes(groupCode)

    instruction[3] = group[0]
    instruction[4] = group[1]
    for (i in 0 until irDefaultCode.size) {
        instruction[i + 5] = irDefaultCode[i]
    }
    val checksumInput = ByteArray(19)

    for (i in 0..18) {
        checksumInput[i] = instruction[i]
    }
    instruction[19] = CheckSum.getCheckSum(checksumInput)
    instruction[20] = 0x08
    return instruction
}
