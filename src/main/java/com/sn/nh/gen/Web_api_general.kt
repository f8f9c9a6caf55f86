/*
 * Converts request and response models to and from org.json objects and wraps each backend
 * endpoint as an RxJava Observable. Each model has a decode/encode pair on JsonUtil.Companion. A
 * decoder turns a JSON string into a model and yields null instead of throwing. An encoder turns a
 * model into a JSONObject and leaves out every null field. Each endpoint has a public
 * WebApi.Companion function that packs its loose arguments into a parameter model. A private
 * underscore-prefixed function then encodes that model into a POST body for
 * WebApi.getInstance().request, which receives a decoder lambda when the endpoint returns data.
 */
package com.sn.nh.gen

import com.sn.nh.model.EngineerZigbee
import com.sn.nh.model.decodeEngineerZigbee
import com.sn.nh.model.encodeEngineerZigbee
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import com.sn.nh.web.WebApi
import com.sn.nh.web.WebApiMethod
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds an IrCodeData from the fields of one JSON object, passing them to the constructor in the
 * order addr, group code, match result, code list. A malformed nested code list only nulls that
 * one field. An error anywhere else discards the whole result.
 */
fun JsonUtil.Companion.decodeIrCodeData(jsonStr: String?): IrCodeData? {
    try {
        // Input that isCustomNull rejects returns null before parsing, so JSONObject is never
        // built from it.
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val addr = decodeString(jsObj, "addr")
        val groupCode = decodeString(jsObj, "irGroupCode")
        // The nested match result is handed to decodeIrMatchResult as the string that getString
        // returns. A missing key or an explicit JSON null passes null instead. This step has no
        // try of its own, so an exception thrown here reaches the outer catch and the whole
        // IrCodeData becomes null.
        val irMatchResult = decodeIrMatchResult(if (jsObj.has("irMatchResult") && !jsObj.isNull("irMatchResult")) {
            jsObj.getString("irMatchResult")
        } else {
            null
        })
        // The inner try keeps a bad irCodeList from failing the parent. For example, if irCodeList
        // holds a string rather than an array, the result still carries addr and groupCode, with
        // irCodeList set to null.
        val irCodeList = try { decodeArray(jsObj, "irCodeList") { decodeIrCode(it) } } catch (e:Exception) { null }
        return IrCodeData(addr, groupCode, irMatchResult, irCodeList)
    } catch (e:Exception) {
        return null
    }
}

/**
 * Unlike the decoders, the encoders reject a null model by throwing. The result is typed Any but
 * is the JSONObject built here; callers turn it into a request body with toString.
 */
fun JsonUtil.Companion.encodeIrCodeData(model: IrCodeData?): Any {
    if (model == null) throw NullPointerException("IrCodeData is null")
    val jsObj = JSONObject()
    // Each field is written only when non-null, so a model with every field null encodes to an
    // empty object.
    model.addr?.let { jsObj.put("addr", it) }
    // The groupCode property is stored under the key irGroupCode, matching the key the decoder
    // reads.
    model.groupCode?.let { jsObj.put("irGroupCode", it) }
    model.irMatchResult?.let { jsObj.put("irMatchResult", encodeIrMatchResult(it)) }
    // Each list element goes through encodeIrCode, so the array holds nested JSON objects rather
    // than strings.
    model.irCodeList?.let { jsObj.put("irCodeList", encodeArray(it) { item -> JsonUtil.encodeIrCode(item) }) }
    return jsObj
}

/**
 * Decodes the body of an IR-code report: dnid plus an array whose elements are each decoded by
 * decodeIrCodeData. This gives two levels of nesting, with a report holding IrCodeData and each of
 * those holding IR codes.
 */
fun JsonUtil.Companion.decodeReportIRCodeResultP(jsonStr: String?): ReportIRCodeResultP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val dnid = decodeString(jsObj, "dnid")
        // If this array cannot be decoded, irCodeData is null while dnid survives. What happens to
        // a single bad element is left to decodeArray.
        val irCodeData = try { decodeArray(jsObj, "irCodeData") { decodeIrCodeData(it) } } catch (e:Exception) { null }
        return ReportIRCodeResultP(dnid, irCodeData)
    } catch (e:Exception) {
        return null
    }
}

fun JsonUtil.Companion.encodeReportIRCodeResultP(model: ReportIRCodeResultP?): Any {
    if (model == null) throw NullPointerException("ReportIRCodeResultP is null")
    val jsObj = JSONObject()
    // The property read here is nid, but it is written under the key dnid. The decoder reads dnid
    // back into the constructor's first argument, so both directions use the same key.
    model.nid?.let { jsObj.put("dnid", it) }
    model.irCodeData?.let { jsObj.put("irCodeData", encodeArray(it) { item -> JsonUtil.encodeIrCodeData(item) }) }
    return jsObj
}

/**
 * Decodes one point of a time series. The JSON key is val and it maps to the value property, so
 * {"val":"3","time":1000} gives value "3" and time 1000.
 */
fun JsonUtil.Companion.decodeHistoryItemData(jsonStr: String?): HistoryItemData? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val value = decodeString(jsObj, "val")
        val time = decodeLong(jsObj, "time")
        return HistoryItemData(value, time)
    } catch (e:Exception) {
        return null
    }
}

/**
 * Writes value back under the key val, mirroring the decoder, so a decoded item re-encodes with
 * the same keys.
 */
fun JsonUtil.Companion.encodeHistoryItemData(model: HistoryItemData?): Any {
    if (model == null) throw NullPointerException("HistoryItemData is null")
    val jsObj = JSONObject()
    model.value?.let { jsObj.put("val", it) }
    model.time?.let { jsObj.put("time", it) }
    return jsObj
}

/**
 * Decodes one summary row with min, max and ave read as strings, and day and month read as Longs.
 * If any read throws, the outer catch discards the whole row.
 */
fun JsonUtil.Companion.decodeHistoryItemData1(jsonStr: String?): HistoryItemData1? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val min = decodeString(jsObj, "min")
        val max = decodeString(jsObj, "max")
        val ave = decodeString(jsObj, "ave")
        val day = decodeLong(jsObj, "day")
        val month = decodeLong(jsObj, "month")
        return HistoryItemData1(min, max, ave, day, month)
    } catch (e:Exception) {
        return null
    }
}

/**
 * Writes min, max, ave, day and month under keys identical to the property names.
 */
fun JsonUtil.Companion.encodeHistoryItemData1(model: HistoryItemData1?): Any {
    if (model == null) throw NullPointerException("HistoryItemData1 is null")
    val jsObj = JSONObject()
    model.min?.let { jsObj.put("min", it) }
    model.max?.let { jsObj.put("max", it) }
    model.ave?.let { jsObj.put("ave", it) }
    model.day?.let { jsObj.put("day", it) }
    model.month?.let { jsObj.put("month", it) }
    return jsObj
}

/**
 * Decodes a detailed history page: sn, addr and oid identify the source, next is read as an Int,
 * and value is a list of HistoryItemData points. The decoder for the getData0 and getData1
 * responses.
 */
fun JsonUtil.Companion.decodeHistoryDataDetail(jsonStr: String?): HistoryDataDetail? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val sn = decodeString(jsObj, "sn")
        val addr = decodeString(jsObj, "addr")
        val oid = decodeString(jsObj, "oid")
        val next = decodeInt(jsObj, "next")
        // A failing value array leaves sn, addr, oid and next intact and sets value to null.
        val value = try { decodeArray(jsObj, "value") { decodeHistoryItemData(it) } } catch (e:Exception) { null }
        return HistoryDataDetail(sn, addr, oid, next, value)
    } catch (e:Exception) {
        return null
    }
}

/**
 * Writes next as given and nests each point through encodeHistoryItemData, so every point carries
 * val and time keys.
 */
fun JsonUtil.Companion.encodeHistoryDataDetail(model: HistoryDataDetail?): Any {
    if (model == null) throw NullPointerException("HistoryDataDetail is null")
    val jsObj = JSONObject()
    model.sn?.let { jsObj.put("sn", it) }
    model.addr?.let { jsObj.put("addr", it) }
    model.oid?.let { jsObj.put("oid", it) }
    model.next?.let { jsObj.put("next", it) }
    model.value?.let { jsObj.put("value", encodeArray(it) { item -> JsonUtil.encodeHistoryItemData(item) }) }
    return jsObj
}

/**
 * Decodes an aggregated history result whose value list holds HistoryItemData1 summary rows rather
 * than single points. The decoder for the getData2 and getData3 responses.
 */
fun JsonUtil.Companion.decodeHistoryData(jsonStr: String?): HistoryData? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val sn = decodeString(jsObj, "sn")
        val addr = decodeString(jsObj, "addr")
        val oid = decodeString(jsObj, "oid")
        // Only the summary-row array is guarded here; an error in sn, addr or oid still nulls the
        // whole HistoryData.
        val value = try { decodeArray(jsObj, "value") { decodeHistoryItemData1(it) } } catch (e:Exception) { null }
        return HistoryData(sn, addr, oid, value)
    } catch (e:Exception) {
        return null
    }
}

fun JsonUtil.Companion.encodeHistoryData(model: HistoryData?): Any {
    if (model == null) throw NullPointerException("HistoryData is null")
    val jsObj = JSONObject()
    model.sn?.let { jsObj.put("sn", it) }
    model.addr?.let { jsObj.put("addr", it) }
    model.oid?.let { jsObj.put("oid", it) }
    model.value?.let { jsObj.put("value", encodeArray(it) { item -> JsonUtil.encodeHistoryItemData1(item) }) }
    return jsObj
}

/**
 * Decodes one panel entry whose four string fields are read by keys identical to the constructor
 * argument names.
 */
fun JsonUtil.Companion.decodeBDPanel(jsonStr: String?): BDPanel? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val pName = decodeString(jsObj, "pName")
        val pSN = decodeString(jsObj, "pSN")
        val pToken = decodeString(jsObj, "pToken")
        val pUUID = decodeString(jsObj, "pUUID")
        return BDPanel(pName, pSN, pToken, pUUID)
    } catch (e:Exception) {
        return null
    }
}

/**
 * Writes the four panel fields back under their own names; a panel with only pName set encodes as
 * {"pName":...}.
 */
fun JsonUtil.Companion.encodeBDPanel(model: BDPanel?): Any {
    if (model == null) throw NullPointerException("BDPanel is null")
    val jsObj = JSONObject()
    model.pName?.let { jsObj.put("pName", it) }
    model.pSN?.let { jsObj.put("pSN", it) }
    model.pToken?.let { jsObj.put("pToken", it) }
    model.pUUID?.let { jsObj.put("pUUID", it) }
    return jsObj
}

/**
 * Decodes a device together with its panels. Arguments go to the constructor by position, so sn is
 * passed last even though it is read after the panels array.
 */
fun JsonUtil.Companion.decodeBDPanelDevice(jsonStr: String?): BDPanelDevice? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val devToken = decodeString(jsObj, "devToken")
        val devUUID = decodeString(jsObj, "devUUID")
        val devName = decodeString(jsObj, "devName")
        // A bad panels array becomes null here, so a device still decodes with its token, UUID,
        // name and sn.
        val panels = try { decodeArray(jsObj, "panels") { decodeBDPanel(it) } } catch (e:Exception) { null }
        val sn = decodeString(jsObj, "sn")
        return BDPanelDevice(devToken, devUUID, devName, panels, sn)
    } catch (e:Exception) {
        return null
    }
}

/**
 * Nests each panel through encodeBDPanel so that the encoded device and a decoded device share the
 * same panel layout.
 */
fun JsonUtil.Companion.encodeBDPanelDevice(model: BDPanelDevice?): Any {
    if (model == null) throw NullPointerException("BDPanelDevice is null")
    val jsObj = JSONObject()
    model.devToken?.let { jsObj.put("devToken", it) }
    model.devUUID?.let { jsObj.put("devUUID", it) }
    model.devName?.let { jsObj.put("devName", it) }
    model.panels?.let { jsObj.put("panels", encodeArray(it) { item -> JsonUtil.encodeBDPanel(item) }) }
    model.sn?.let { jsObj.put("sn", it) }
    return jsObj
}

/**
 * Decodes the body of the getData0 request, where start and end are read as Longs for the
 * requested range.
 */
fun JsonUtil.Companion.decodeRequestLaundryListDataP(jsonStr: String?): RequestLaundryListDataP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val sn = decodeString(jsObj, "sn")
        val addr = decodeString(jsObj, "addr")
        val oid = decodeString(jsObj, "oid")
        val start = decodeLong(jsObj, "start")
        val end = decodeLong(jsObj, "end")
        return RequestLaundryListDataP(sn, addr, oid, start, end)
    } catch (e:Exception) {
        return null
    }
}

/**
 * The getData0 request body; start and end are written only when set, so a caller may send either
 * bound alone.
 */
fun JsonUtil.Companion.encodeRequestLaundryListDataP(model: RequestLaundryListDataP?): Any {
    if (model == null) throw NullPointerException("RequestLaundryListDataP is null")
    val jsObj = JSONObject()
    model.sn?.let { jsObj.put("sn", it) }
    model.addr?.let { jsObj.put("addr", it) }
    model.oid?.let { jsObj.put("oid", it) }
    model.start?.let { jsObj.put("start", it) }
    model.end?.let { jsObj.put("end", it) }
    return jsObj
}

/**
 * Same layout as the getData0 request but with only a start value, used for the getData1 request.
 */
fun JsonUtil.Companion.decodeRequestDayHistoryDataP(jsonStr: String?): RequestDayHistoryDataP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val sn = decodeString(jsObj, "sn")
        val addr = decodeString(jsObj, "addr")
        val oid = decodeString(jsObj, "oid")
        val start = decodeLong(jsObj, "start")
        return RequestDayHistoryDataP(sn, addr, oid, start)
    } catch (e:Exception) {
        return null
    }
}

/**
 * The getData1 request body; sn, addr, oid and start are each written only when non-null.
 */
fun JsonUtil.Companion.encodeRequestDayHistoryDataP(model: RequestDayHistoryDataP?): Any {
    if (model == null) throw NullPointerException("RequestDayHistoryDataP is null")
    val jsObj = JSONObject()
    model.sn?.let { jsObj.put("sn", it) }
    model.addr?.let { jsObj.put("addr", it) }
    model.oid?.let { jsObj.put("oid", it) }
    model.start?.let { jsObj.put("start", it) }
    return jsObj
}

/**
 * Same identifying fields, with a month Long in place of start, used for the getData2 request.
 */
fun JsonUtil.Companion.decodeRequestMonthHistoryDataP(jsonStr: String?): RequestMonthHistoryDataP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val sn = decodeString(jsObj, "sn")
        val addr = decodeString(jsObj, "addr")
        val oid = decodeString(jsObj, "oid")
        val month = decodeLong(jsObj, "month")
        return RequestMonthHistoryDataP(sn, addr, oid, month)
    } catch (e:Exception) {
        return null
    }
}

/**
 * The getData2 request body; when month is null its key is omitted rather than written as JSON
 * null.
 */
fun JsonUtil.Companion.encodeRequestMonthHistoryDataP(model: RequestMonthHistoryDataP?): Any {
    if (model == null) throw NullPointerException("RequestMonthHistoryDataP is null")
    val jsObj = JSONObject()
    model.sn?.let { jsObj.put("sn", it) }
    model.addr?.let { jsObj.put("addr", it) }
    model.oid?.let { jsObj.put("oid", it) }
    model.month?.let { jsObj.put("month", it) }
    return jsObj
}

/**
 * Same identifying fields, with a year Long in place of start, used for the getData3 request.
 */
fun JsonUtil.Companion.decodeRequestYearHistoryDataP(jsonStr: String?): RequestYearHistoryDataP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val sn = decodeString(jsObj, "sn")
        val addr = decodeString(jsObj, "addr")
        val oid = decodeString(jsObj, "oid")
        val year = decodeLong(jsObj, "year")
        return RequestYearHistoryDataP(sn, addr, oid, year)
    } catch (e:Exception) {
        return null
    }
}

/**
 * The getData3 request body; a model with only year set encodes as a single-key object.
 */
fun JsonUtil.Companion.encodeRequestYearHistoryDataP(model: RequestYearHistoryDataP?): Any {
    if (model == null) throw NullPointerException("RequestYearHistoryDataP is null")
    val jsObj = JSONObject()
    model.sn?.let { jsObj.put("sn", it) }
    model.addr?.let { jsObj.put("addr", it) }
    model.oid?.let { jsObj.put("oid", it) }
    model.year?.let { jsObj.put("year", it) }
    return jsObj
}

/**
 * A single-field model that only carries sn.
 */
fun JsonUtil.Companion.decodeRequestBDDeviceBySNP(jsonStr: String?): RequestBDDeviceBySNP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val sn = decodeString(jsObj, "sn")
        return RequestBDDeviceBySNP(sn)
    } catch (e:Exception) {
        return null
    }
}

/**
 * With sn null this encodes to {}, which is what requestBDDeviceBySN() sends when called without
 * arguments.
 */
fun JsonUtil.Companion.encodeRequestBDDeviceBySNP(model: RequestBDDeviceBySNP?): Any {
    if (model == null) throw NullPointerException("RequestBDDeviceBySNP is null")
    val jsObj = JSONObject()
    model.sn?.let { jsObj.put("sn", it) }
    return jsObj
}

/**
 * Decodes dnid, addr and pinVal, all as strings.
 */
fun JsonUtil.Companion.decodeRequestResetViewPinP(jsonStr: String?): RequestResetViewPinP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val dnid = decodeString(jsObj, "dnid")
        val addr = decodeString(jsObj, "addr")
        val pinVal = decodeString(jsObj, "pinVal")
        return RequestResetViewPinP(dnid, addr, pinVal)
    } catch (e:Exception) {
        return null
    }
}

/**
 * The resetPin request body; each of dnid, addr and pinVal is written only when non-null.
 */
fun JsonUtil.Companion.encodeRequestResetViewPinP(model: RequestResetViewPinP?): Any {
    if (model == null) throw NullPointerException("RequestResetViewPinP is null")
    val jsObj = JSONObject()
    model.dnid?.let { jsObj.put("dnid", it) }
    model.addr?.let { jsObj.put("addr", it) }
    model.pinVal?.let { jsObj.put("pinVal", it) }
    return jsObj
}

/**
 * Decodes the login credentials, reading username and password as strings.
 */
fun JsonUtil.Companion.decodeRequestEngineerLoginP(jsonStr: String?): RequestEngineerLoginP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val username = decodeString(jsObj, "username")
        val password = decodeString(jsObj, "password")
        return RequestEngineerLoginP(username, password)
    } catch (e:Exception) {
        return null
    }
}

/**
 * Builds the login body; the password is copied into the JSON as the caller supplied it, with no
 * transformation in this code.
 */
fun JsonUtil.Companion.encodeRequestEngineerLoginP(model: RequestEngineerLoginP?): Any {
    if (model == null) throw NullPointerException("RequestEngineerLoginP is null")
    val jsObj = JSONObject()
    model.username?.let { jsObj.put("username", it) }
    model.password?.let { jsObj.put("password", it) }
    return jsObj
}

/**
 * This three-field model is used both to encode a template and, in requestEngineerTemplateList, to
 * decode each entry of the server's template list.
 */
fun JsonUtil.Companion.decodeRequestEngineerTemplateListP(jsonStr: String?): RequestEngineerTemplateListP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val templateId = decodeString(jsObj, "templateId")
        val name = decodeString(jsObj, "name")
        val remark = decodeString(jsObj, "remark")
        return RequestEngineerTemplateListP(templateId, name, remark)
    } catch (e:Exception) {
        return null
    }
}

/**
 * Writes templateId, name and remark under keys identical to the property names.
 */
fun JsonUtil.Companion.encodeRequestEngineerTemplateListP(model: RequestEngineerTemplateListP?): Any {
    if (model == null) throw NullPointerException("RequestEngineerTemplateListP is null")
    val jsObj = JSONObject()
    model.templateId?.let { jsObj.put("templateId", it) }
    model.name?.let { jsObj.put("name", it) }
    model.remark?.let { jsObj.put("remark", it) }
    return jsObj
}

/**
 * Carries only templateId, which is enough to request one template's details.
 */
fun JsonUtil.Companion.decodeRequestEngineerTemplateInfoP(jsonStr: String?): RequestEngineerTemplateInfoP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val templateId = decodeString(jsObj, "templateId")
        return RequestEngineerTemplateInfoP(templateId)
    } catch (e:Exception) {
        return null
    }
}

/**
 * With templateId null this encodes to {}, and the getTemplateInfo request goes out with an empty
 * body.
 */
fun JsonUtil.Companion.encodeRequestEngineerTemplateInfoP(model: RequestEngineerTemplateInfoP?): Any {
    if (model == null) throw NullPointerException("RequestEngineerTemplateInfoP is null")
    val jsObj = JSONObject()
    model.templateId?.let { jsObj.put("templateId", it) }
    return jsObj
}

/**
 * Decodes a project-creation request, delegating each zigbee entry to decodeEngineerZigbee from
 * the model package.
 */
fun JsonUtil.Companion.decodeRequestEngineerCreateProjectP(jsonStr: String?): RequestEngineerCreateProjectP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val templateId = decodeString(jsObj, "templateId")
        val mac = decodeString(jsObj, "mac")
        val name = decodeString(jsObj, "name")
        // A malformed zigbee array leaves templateId, mac and name intact with zigbee set to null.
        val zigbee = try { decodeArray(jsObj, "zigbee") { decodeEngineerZigbee(it) } } catch (e:Exception) { null }
        return RequestEngineerCreateProjectP(templateId, mac, name, zigbee)
    } catch (e:Exception) {
        return null
    }
}

/**
 * Nests each zigbee entry through encodeEngineerZigbee, the counterpart of the decoder used above.
 */
fun JsonUtil.Companion.encodeRequestEngineerCreateProjectP(model: RequestEngineerCreateProjectP?): Any {
    if (model == null) throw NullPointerException("RequestEngineerCreateProjectP is null")
    val jsObj = JSONObject()
    model.templateId?.let { jsObj.put("templateId", it) }
    model.mac?.let { jsObj.put("mac", it) }
    model.name?.let { jsObj.put("name", it) }
    model.zigbee?.let { jsObj.put("zigbee", encodeArray(it) { item -> JsonUtil.encodeEngineerZigbee(item) }) }
    return jsObj
}

/**
 * Decodes one whitelist entry: an addr string and a nameIntl label, both passed on to the
 * constructor.
 */
fun JsonUtil.Companion.decodeZigbeeWhite(jsonStr: String?): ZigbeeWhite? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val addr = decodeString(jsObj, "addr")
        // Follows the same pattern as irMatchResult: the string from getString goes to
        // decodeNHLabelText, with null for a missing key or JSON null. An exception here discards
        // the whole entry rather than just the label.
        val nameIntl = decodeNHLabelText(if (jsObj.has("nameIntl") && !jsObj.isNull("nameIntl")) {
            jsObj.getString("nameIntl")
        } else {
            null
        })
        return ZigbeeWhite(addr, nameIntl)
    } catch (e:Exception) {
        return null
    }
}

fun JsonUtil.Companion.encodeZigbeeWhite(model: ZigbeeWhite?): Any {
    if (model == null) throw NullPointerException("ZigbeeWhite is null")
    val jsObj = JSONObject()
    model.addr?.let { jsObj.put("addr", it) }
    // The label is encoded by encodeNHLabelText and stored as whatever value that returns.
    model.nameIntl?.let { jsObj.put("nameIntl", encodeNHLabelText(it)) }
    return jsObj
}

/**
 * Carries only the sn whose whitelist is requested.
 */
fun JsonUtil.Companion.decodeGetZigbeeWhiteListP(jsonStr: String?): GetZigbeeWhiteListP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val sn = decodeString(jsObj, "sn")
        return GetZigbeeWhiteListP(sn)
    } catch (e:Exception) {
        return null
    }
}

/**
 * With sn null this encodes to {}, which getZigbeeWhiteList() sends when called without arguments.
 */
fun JsonUtil.Companion.encodeGetZigbeeWhiteListP(model: GetZigbeeWhiteListP?): Any {
    if (model == null) throw NullPointerException("GetZigbeeWhiteListP is null")
    val jsObj = JSONObject()
    model.sn?.let { jsObj.put("sn", it) }
    return jsObj
}

/**
 * Decodes an sn and its whitelist; each entry goes through decodeZigbeeWhite.
 */
fun JsonUtil.Companion.decodeUploadZigbeeWhiteListP(jsonStr: String?): UploadZigbeeWhiteListP? {
    try {
        if (jsonStr.isCustomNull()) return null
        val jsObj = JSONObject(jsonStr)
        val sn = decodeString(jsObj, "sn")
        // If the list cannot be decoded, zigbeeWhiteList is null while sn is kept.
        val zigbeeWhiteList = try { decodeArray(jsObj, "zigbeeWhiteList") { decodeZigbeeWhite(it) } } catch (e:Exception) { null }
        return UploadZigbeeWhiteListP(sn, zigbeeWhiteList)
    } catch (e:Exception) {
        return null
    }
}

/**
 * The setZigbeeWhiteList request body, holding sn and the entries as nested objects.
 */
fun JsonUtil.Companion.encodeUploadZigbeeWhiteListP(model: UploadZigbeeWhiteListP?): Any {
    if (model == null) throw NullPointerException("UploadZigbeeWhiteListP is null")
    val jsObj = JSONObject()
    model.sn?.let { jsObj.put("sn", it) }
    // Each entry is encoded by encodeZigbeeWhite, so its label is nested through
    // encodeNHLabelText.
    model.zigbeeWhiteList?.let { jsObj.put("zigbeeWhiteList", encodeArray(it) { item -> JsonUtil.encodeZigbeeWhite(item) }) }
    return jsObj
}

/**
 * The encoded model is stringified into the POST body. No decoder is passed, so the Observable is
 * typed Unit and carries no response data.
 */
private fun WebApi.Companion._reportIRCodeResult(parameter: ReportIRCodeResultP): Observable<Unit> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/project/setIRCodeData",
        JsonUtil.encodeReportIRCodeResultP(parameter).toString()
    )
}

/**
 * All endpoint wrappers follow this shape. Arguments default to null, and null fields are dropped
 * by the encoder, so reportIRCodeResult() with no arguments posts {}.
 */
fun WebApi.Companion.reportIRCodeResult(nid: String? = null, irCodeData: Array<IrCodeData>? = null): Observable<Unit> {
    val parameter = ReportIRCodeResultP(nid, irCodeData)
    return _reportIRCodeResult(parameter)
}

/**
 * Posts to getData0 and decodes the response with decodeHistoryDataDetail. The Observable element
 * is nullable because that decoder returns null on bad input.
 */
private fun WebApi.Companion._requestLaundryListData(parameter: RequestLaundryListDataP): Observable<HistoryDataDetail?> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/data/getData0",
        JsonUtil.encodeRequestLaundryListDataP(parameter).toString(),
        { JsonUtil.decodeHistoryDataDetail(it) }
    )
}

/**
 * Packs the five arguments in constructor order sn, addr, oid, start, end before handing them to
 * the private request builder.
 */
fun WebApi.Companion.requestLaundryListData(sn: String? = null, addr: String? = null, oid: String? = null,
start: Long? = null, end: Long? = null): Observable<HistoryDataDetail?> {
    val parameter = RequestLaundryListDataP(sn, addr, oid, start, end)
    return _requestLaundryListData(parameter)
}

/**
 * Posts to getData1; the response has the same detailed layout as getData0.
 */
private fun WebApi.Companion._requestDayHistoryData(parameter: RequestDayHistoryDataP): Observable<HistoryDataDetail?> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/data/getData1",
        JsonUtil.encodeRequestDayHistoryDataP(parameter).toString(),
        { JsonUtil.decodeHistoryDataDetail(it) }
    )
}

/**
 * The day request takes the same arguments as the laundry request except that it has no end.
 */
fun WebApi.Companion.requestDayHistoryData(sn: String? = null, addr: String? = null, oid: String? = null,
start: Long? = null): Observable<HistoryDataDetail?> {
    val parameter = RequestDayHistoryDataP(sn, addr, oid, start)
    return _requestDayHistoryData(parameter)
}

/**
 * Posts to getData2 and, unlike getData0 and getData1, decodes the summary-row layout with
 * decodeHistoryData.
 */
private fun WebApi.Companion._requestMonthHistoryData(parameter: RequestMonthHistoryDataP): Observable<HistoryData?> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/data/getData2",
        JsonUtil.encodeRequestMonthHistoryDataP(parameter).toString(),
        { JsonUtil.decodeHistoryData(it) }
    )
}

/**
 * Packs month into the getData2 request model; when month is null the body carries only the
 * identifying fields.
 */
fun WebApi.Companion.requestMonthHistoryData(sn: String? = null, addr: String? = null, oid: String? = null,
month: Long? = null): Observable<HistoryData?> {
    val parameter = RequestMonthHistoryDataP(sn, addr, oid, month)
    return _requestMonthHistoryData(parameter)
}

/**
 * Posts to getData3 with the same response decoder as getData2.
 */
private fun WebApi.Companion._requestYearHistoryData(parameter: RequestYearHistoryDataP): Observable<HistoryData?> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/data/getData3",
        JsonUtil.encodeRequestYearHistoryDataP(parameter).toString(),
        { JsonUtil.decodeHistoryData(it) }
    )
}

/**
 * Packs year into the getData3 request model; calling it with no arguments posts {}.
 */
fun WebApi.Companion.requestYearHistoryData(sn: String? = null, addr: String? = null, oid: String? = null,
year: Long? = null): Observable<HistoryData?> {
    val parameter = RequestYearHistoryDataP(sn, addr, oid, year)
    return _requestYearHistoryData(parameter)
}

/**
 * Sends no body and parses the response as a JSON array. Each element is turned back into text and
 * decoded on its own. Elements that decode to null are dropped, so an array of three where the
 * middle one is not an object yields two devices.
 */
fun WebApi.Companion.requestBDDeviceList(): Observable<Array<BDPanelDevice>> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/baiduai/getPanel"
    ) { jsonStr ->
        // Response is a JSON array; entries that fail to decode are skipped
        val jsArr = JSONArray(jsonStr)
        (0 until jsArr.length()).mapNotNull { JsonUtil.decodeBDPanelDevice(jsArr.get(it).toString()) }.toTypedArray()
    }
}

/**
 * Posts the sn and decodes a single device object rather than an array.
 */
private fun WebApi.Companion._requestBDDeviceBySN(parameter: RequestBDDeviceBySNP): Observable<BDPanelDevice?> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/baiduai/getPanelBySn",
        JsonUtil.encodeRequestBDDeviceBySNP(parameter).toString(),
        { JsonUtil.decodeBDPanelDevice(it) }
    )
}

/**
 * Wraps sn into the request model; with sn null the body is {}.
 */
fun WebApi.Companion.requestBDDeviceBySN(sn: String? = null): Observable<BDPanelDevice?> {
    val parameter = RequestBDDeviceBySNP(sn)
    return _requestBDDeviceBySN(parameter)
}

/**
 * Fire-and-forget POST; only completion or error reaches the caller.
 */
private fun WebApi.Companion._requestResetViewPin(parameter: RequestResetViewPinP): Observable<Unit> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/project/resetPin",
        JsonUtil.encodeRequestResetViewPinP(parameter).toString()
    )
}

/**
 * Wraps dnid, addr and pinVal into the resetPin request model; any null argument is simply left
 * out of the body.
 */
fun WebApi.Companion.requestResetViewPin(dnid: String? = null, addr: String? = null, pinVal: String? = null): Observable<Unit> {
    val parameter = RequestResetViewPinP(dnid, addr, pinVal)
    return _requestResetViewPin(parameter)
}

/**
 * Posts the encoded credentials with no decoder, so a successful login yields only a Unit item.
 */
private fun WebApi.Companion._requestEngineerLogin(parameter: RequestEngineerLoginP): Observable<Unit> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/eng/login",
        JsonUtil.encodeRequestEngineerLoginP(parameter).toString()
    )
}

/**
 * Wraps username and password into the login model; with both null the body is {}.
 */
fun WebApi.Companion.requestEngineerLogin(username: String? = null, password: String? = null): Observable<Unit> {
    val parameter = RequestEngineerLoginP(username, password)
    return _requestEngineerLogin(parameter)
}

/**
 * Calls the request overload with only method and path, so no body and no decoder are passed.
 */
fun WebApi.Companion.requestEngineerLoginout(): Observable<Unit> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/eng/logout"
    )
}

/**
 * Each array element is decoded as RequestEngineerTemplateListP, so the items expose only
 * templateId, name and remark. Elements that fail to decode are dropped from the returned array.
 */
fun WebApi.Companion.requestEngineerTemplateList(): Observable<Array<RequestEngineerTemplateListP>> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/eng/getTemplateList"
    ) { jsonStr ->
        // Response is a JSON array; entries that fail to decode are skipped
        val jsArr = JSONArray(jsonStr)
        (0 until jsArr.length()).mapNotNull { JsonUtil.decodeRequestEngineerTemplateListP(jsArr.get(it).toString()) }.toTypedArray()
    }
}

/**
 * Sends a templateId and expects a bare JSON array of zigbee entries rather than an object
 * wrapping them.
 */
private fun WebApi.Companion._requestEngineerTemplateInfo(parameter: RequestEngineerTemplateInfoP): Observable<Array<EngineerZigbee>?> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/eng/getTemplateInfo",
        JsonUtil.encodeRequestEngineerTemplateInfoP(parameter).toString(),
        { jsonStr ->
            // Response is a JSON array; entries that fail to decode are skipped
            val jsArr = JSONArray(jsonStr)
            (0 until jsArr.length()).mapNotNull { JsonUtil.decodeEngineerZigbee(jsArr.get(it).toString()) }.toTypedArray()
        }
    )
}

/**
 * Wraps templateId into the getTemplateInfo request model; with templateId null the body is {}.
 */
fun WebApi.Companion.requestEngineerTemplateInfo(templateId: String? = null): Observable<Array<EngineerZigbee>?> {
    val parameter = RequestEngineerTemplateInfoP(templateId)
    return _requestEngineerTemplateInfo(parameter)
}

/**
 * Posts the full project model, including its nested zigbee array, and reads no response data.
 */
private fun WebApi.Companion._requestEngineerCreateProject(parameter: RequestEngineerCreateProjectP): Observable<Unit> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/eng/createProject",
        JsonUtil.encodeRequestEngineerCreateProjectP(parameter).toString()
    )
}

/**
 * Packs templateId, mac, name and the zigbee array into the createProject request model, in that
 * constructor order.
 */
fun WebApi.Companion.requestEngineerCreateProject(templateId: String? = null, mac: String? = null, name: String? = null,
zigbee: Array<EngineerZigbee>? = null): Observable<Unit> {
    val parameter = RequestEngineerCreateProjectP(templateId, mac, name, zigbee)
    return _requestEngineerCreateProject(parameter)
}

/**
 * Sends sn and decodes the response as a bare array of whitelist entries. Entries that fail to
 * decode are skipped.
 */
private fun WebApi.Companion._getZigbeeWhiteList(parameter: GetZigbeeWhiteListP): Observable<Array<ZigbeeWhite>?> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/project/getZigbeeWhiteList",
        JsonUtil.encodeGetZigbeeWhiteListP(parameter).toString(),
        { jsonStr ->
            // Response is a JSON array; entries that fail to decode are skipped
            val jsArr = JSONArray(jsonStr)
            (0 until jsArr.length()).mapNotNull { JsonUtil.decodeZigbeeWhite(jsArr.get(it).toString()) }.toTypedArray()
        }
    )
}

/**
 * Wraps sn into the getZigbeeWhiteList request model; with sn null the body is {}.
 */
fun WebApi.Companion.getZigbeeWhiteList(sn: String? = null): Observable<Array<ZigbeeWhite>?> {
    val parameter = GetZigbeeWhiteListP(sn)
    return _getZigbeeWhiteList(parameter)
}

/**
 * Posts the sn and its whitelist entries together in one body, with no response decoding.
 */
private fun WebApi.Companion._uploadZigbeeWhiteList(parameter: UploadZigbeeWhiteListP): Observable<Unit> {
    return WebApi.getInstance().request(
        WebApiMethod.POST,
        "/api/project/setZigbeeWhiteList",
        JsonUtil.encodeUploadZigbeeWhiteListP(parameter).toString()
    )
}

/**
 * Passing zigbeeWhiteList as null omits the key entirely rather than sending an empty array.
 */
fun WebApi.Companion.uploadZigbeeWhiteList(sn: String? = null, zigbeeWhiteList: Array<ZigbeeWhite>? = null): Observable<Unit> {
    val parameter = UploadZigbeeWhiteListP(sn, zigbeeWhiteList)
    return _uploadZigbeeWhiteList(parameter)
}
