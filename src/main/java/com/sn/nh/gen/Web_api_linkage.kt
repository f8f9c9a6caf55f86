/*
 * Converts between JSON text and the linkage, scene and timer model types, and declares POST calls
 * to the app-configuration endpoints that list, read, save and delete them. Each decodeX takes a
 * string, parses it as a JSONObject and reads key by key. A nested model is handed to its own
 * decoder as the string from getString, and an array is decoded one element at a time. A decoder
 * returns null instead of throwing when the text is not an object or a required field is absent.
 * Each encodeX builds a JSONObject from a non-null model, and each public WebApi function wraps
 * its arguments in a parameter object whose encoding becomes the request body, with a matching
 * decoder reading the reply.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import com.sn.nh.web.WebApi
import com.sn.nh.web.WebApiMethod
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Maps a numeric text code to an edit type: "1" gives input, "2" select and "3" fix. Any other
 * number, such as "4", gives null, and so does text that cannot be parsed, so a caller cannot tell
 * an unknown code from a malformed one.
 */
fun JsonUtil.Companion.decodeNHLinkageEditType(type: String?):NHLinkageEditType? {
    try {
        return if (type == null){
            null
        }else {
            // Integer.valueOf accepts neither surrounding spaces nor decimals, so " 2" or "2.0"
            // throws here and ends up as null through the catch.
            when (Integer.valueOf(type)) {
                1 -> NHLinkageEditType.input
                2 -> NHLinkageEditType.select
                3 -> NHLinkageEditType.fix
                else -> null
            }
        }
    }catch (e:Exception){
        return null
    }
}
/**
 * Inverse of decodeNHLinkageEditType, returning 1, 2 or 3 so that the code decodes back to the
 * same constant; a null model yields null.
 */
fun JsonUtil.Companion.encodeNHLinkageEditType(model:NHLinkageEditType?):Int? {
    return model?.let { model ->
        when (model) {
            NHLinkageEditType.input -> 1
            NHLinkageEditType.select -> 2
            NHLinkageEditType.fix -> 3
            else -> null
        }
    }
}
/**
 * Both bounds are optional, so an object with neither key still yields a range whose start and end
 * are null. Null comes back only when isCustomNull holds for the input or the text does not parse
 * as a JSON object.
 */
fun JsonUtil.Companion.decodeNHLinkageTimeRange(jsonStr:String?):NHLinkageTimeRange? {
    return try {
        // The early return inside the try expression leaves the function with null directly,
        // before any parsing.
        if (jsonStr.isCustomNull()) return null
        // JSONObject throws on text that is not an object, for example a JSON array or plain
        // words; the catch below turns that into a null result.
        val obj = JSONObject(jsonStr)
        val start: String? = JsonUtil.decodeString(obj, "start")
        val end: String? = JsonUtil.decodeString(obj, "end")
        NHLinkageTimeRange(start, end)
    } catch (e:Exception){
        null
    }
}
/**
 * Throws for a null model instead of returning null, so callers must check first. The ?.let calls
 * leave an absent bound out of the object entirely, so no JSON null is written. Callers call
 * toString on the returned object to get the text.
 */
fun JsonUtil.Companion.encodeNHLinkageTimeRange(model:NHLinkageTimeRange?):Any {
    model ?: throw NullPointerException("NHLinkageTimeRange is null")
    val obj = JSONObject()
    model.start?.let { obj.put("start", it) }
    model.end?.let { obj.put("end", it) }
    return obj
}
/**
 * oid, type and editType are required. A missing or undecodable one throws NullPointerException,
 * which the outer catch turns into a null result for the whole operation, while every other field
 * falls back to null on its own.
 */
fun JsonUtil.Companion.decodeNHLinkageDriverOperationInfo(jsonStr:String?):NHLinkageDriverOperationInfo? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val oid: String = JsonUtil.decodeString(obj, "oid") ?: throw NullPointerException("Decode failed: NHLinkageDriverOperationInfo.oid, tag: \"oid\"")
        // The has and isNull guard hands the nested decoder null for an absent or JSON-null key
        // instead of letting getString throw, so an optional nested field never fails the
        // operation.
        val opName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("opName") && !obj.isNull("opName")) obj.getString("opName") else null)
        val tips: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("tips") && !obj.isNull("tips")) obj.getString("tips") else null)
        // type must decode to a known NHCPValueType; an unrecognised code fails the whole
        // operation, not just this field.
        val type: NHCPValueType = JsonUtil.decodeNHCPValueType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHLinkageDriverOperationInfo.type, tag: \"type\"")
        // editType goes through the 1–3 mapping above, so for example an editType of 5 makes this
        // operation decode to null.
        val editType: NHLinkageEditType = JsonUtil.decodeNHLinkageEditType(if (obj.has("editType") && !obj.isNull("editType")) obj.getString("editType") else null) ?: throw NullPointerException("Decode failed: NHLinkageDriverOperationInfo.editType, tag: \"editType\"")
        val defVal: String? = JsonUtil.decodeString(obj, "defVal")
        val actionMap: JSONObject? = JsonUtil.decodeJSONObject(obj, "actionMap")
        val needToLearn: BoolEnum? = JsonUtil.decodeBoolEnum(if (obj.has("needToLearn") && !obj.isNull("needToLearn")) obj.getString("needToLearn") else null)
        // A missing key or a non-array value makes getJSONArray throw, and the field becomes null.
        // Elements that fail to decode are skipped, so three entries with one malformed entry
        // yield an array of two.
        val valOptions: Array<NHLinkageActionOptions>? = try {
            val ja = obj.getJSONArray("valOptions")
            val result = mutableListOf<NHLinkageActionOptions>()
            for (i in 0 until ja.length()){
                // Each element is turned back into text because the element decoder only accepts a
                // string.
                JsonUtil.decodeNHLinkageActionOptions(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val range: NHLinkageActionRange? = JsonUtil.decodeNHLinkageActionRange(if (obj.has("range") && !obj.isNull("range")) obj.getString("range") else null)
        // The constructor is called positionally, so this argument order has to follow the
        // NHLinkageDriverOperationInfo constructor.
        NHLinkageDriverOperationInfo(oid,opName,tips,type,editType,defVal,actionMap,needToLearn,valOptions,range)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes oid, type and editType without a null check, matching their required status in the
 * decoder. Every other field is written only when non-null, and nested models and arrays are built
 * by their own encoders.
 */
fun JsonUtil.Companion.encodeNHLinkageDriverOperationInfo(model:NHLinkageDriverOperationInfo?):Any {
    model ?: throw NullPointerException("NHLinkageDriverOperationInfo is null")
    val obj = JSONObject()
    obj.put("oid", model.oid)
    model.opName?.let { obj.put("opName", JsonUtil.encodeNHLabelText(it)) }
    model.tips?.let { obj.put("tips", JsonUtil.encodeNHLabelText(it)) }
    obj.put("type", JsonUtil.encodeNHCPValueType(model.type))
    obj.put("editType", JsonUtil.encodeNHLinkageEditType(model.editType))
    model.defVal?.let { obj.put("defVal", it) }
    model.actionMap?.let { obj.put("actionMap", JsonUtil.encodeJSONObject(it)) }
    model.needToLearn?.let { obj.put("needToLearn", JsonUtil.encodeBoolEnum(it)) }
    // The element encoder is passed by function reference, so the same helper builds this array
    // and every other array field in this file.
    model.valOptions?.let { obj.put("valOptions", JsonUtil.encodeArray(it, JsonUtil::encodeNHLinkageActionOptions)) }
    model.range?.let { obj.put("range", JsonUtil.encodeNHLinkageActionRange(it)) }
    return obj
}
/**
 * id, type, protocolId, devTypeId and operations are required, and a failure in any of them makes
 * the whole driver null. type here is plain text, unlike the enum-coded type of an operation.
 */
fun JsonUtil.Companion.decodeNHLinkageDriver(jsonStr:String?):NHLinkageDriver? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id: String = JsonUtil.decodeString(obj, "id") ?: throw NullPointerException("Decode failed: NHLinkageDriver.id, tag: \"id\"")
        val type: String = JsonUtil.decodeString(obj, "type") ?: throw NullPointerException("Decode failed: NHLinkageDriver.type, tag: \"type\"")
        val name: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("name") && !obj.isNull("name")) obj.getString("name") else null)
        val driverFile: String? = JsonUtil.decodeString(obj, "driverFile")
        val protocolId: String = JsonUtil.decodeString(obj, "protocolId") ?: throw NullPointerException("Decode failed: NHLinkageDriver.protocolId, tag: \"protocolId\"")
        val devTypeId: String = JsonUtil.decodeString(obj, "devTypeId") ?: throw NullPointerException("Decode failed: NHLinkageDriver.devTypeId, tag: \"devTypeId\"")
        // operations is required but may be empty: [] passes. A missing key or a non-array value
        // makes the inner try yield null, and the elvis below then throws. Operations that fail to
        // decode one by one are dropped, so a driver with one bad operation still decodes with the
        // rest.
        val operations: Array<NHLinkageDriverOperationInfo> = try {
            val ja = obj.getJSONArray("operations")
            val result = mutableListOf<NHLinkageDriverOperationInfo>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHLinkageDriverOperationInfo(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        } ?: throw NullPointerException("Decode failed: NHLinkageDriver.operations, tag: \"operations\"")
        val hasLib: BoolEnum? = JsonUtil.decodeBoolEnum(if (obj.has("hasLib") && !obj.isNull("hasLib")) obj.getString("hasLib") else null)
        NHLinkageDriver(id,type,name,driverFile,protocolId,devTypeId,operations,hasLib)
    } catch (e:Exception){
        null
    }
}
/**
 * protocolId, devTypeId and the operations array are written with no null check, even when
 * operations is empty, which keeps the output acceptable to decodeNHLinkageDriver.
 */
fun JsonUtil.Companion.encodeNHLinkageDriver(model:NHLinkageDriver?):Any {
    model ?: throw NullPointerException("NHLinkageDriver is null")
    val obj = JSONObject()
    obj.put("id", model.id)
    obj.put("type", model.type)
    model.name?.let { obj.put("name", JsonUtil.encodeNHLabelText(it)) }
    model.driverFile?.let { obj.put("driverFile", it) }
    obj.put("protocolId", model.protocolId)
    obj.put("devTypeId", model.devTypeId)
    obj.put("operations", JsonUtil.encodeArray(model.operations, JsonUtil::encodeNHLinkageDriverOperationInfo))
    model.hasLib?.let { obj.put("hasLib", JsonUtil.encodeBoolEnum(it)) }
    return obj
}
/**
 * Every field is optional, so any JSON object decodes, even {}, which gives an info with all
 * fields null. This is the item type that _getReactorList collects.
 */
fun JsonUtil.Companion.decodeNHLinkageInfo(jsonStr:String?):NHLinkageInfo? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id: String? = JsonUtil.decodeString(obj, "id")
        val name: String? = JsonUtil.decodeString(obj, "name")
        // The plain name and the label-text nameIntl use separate keys. area and floor are ids,
        // each paired with a label-text name under its own key.
        val nameIntl: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("nameIntl") && !obj.isNull("nameIntl")) obj.getString("nameIntl") else null)
        val area: String? = JsonUtil.decodeString(obj, "area")
        val areaName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("areaName") && !obj.isNull("areaName")) obj.getString("areaName") else null)
        val floor: String? = JsonUtil.decodeString(obj, "floor")
        val floorName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("floorName") && !obj.isNull("floorName")) obj.getString("floorName") else null)
        val appData: AppData? = JsonUtil.decodeAppData(if (obj.has("appData") && !obj.isNull("appData")) obj.getString("appData") else null)
        NHLinkageInfo(id,name,nameIntl,area,areaName,floor,floorName,appData)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirrors the decoder: only non-null fields are written, so an all-null info encodes to {}.
 */
fun JsonUtil.Companion.encodeNHLinkageInfo(model:NHLinkageInfo?):Any {
    model ?: throw NullPointerException("NHLinkageInfo is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.name?.let { obj.put("name", it) }
    model.nameIntl?.let { obj.put("nameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.area?.let { obj.put("area", it) }
    model.areaName?.let { obj.put("areaName", JsonUtil.encodeNHLabelText(it)) }
    model.floor?.let { obj.put("floor", it) }
    model.floorName?.let { obj.put("floorName", JsonUtil.encodeNHLabelText(it)) }
    model.appData?.let { obj.put("appData", JsonUtil.encodeAppData(it)) }
    return obj
}
/**
 * sn is the only field and it is required, so a missing or null sn makes the whole parameter null.
 */
fun JsonUtil.Companion.decodeGetReactorListP(jsonStr:String?):GetReactorListP? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sn: String = JsonUtil.decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: GetReactorListP.sn, tag: \"sn\"")
        GetReactorListP(sn)
    } catch (e:Exception){
        null
    }
}
/**
 * Produces the {"sn": ...} body that _getReactorList sends.
 */
fun JsonUtil.Companion.encodeGetReactorListP(model:GetReactorListP?):Any {
    model ?: throw NullPointerException("GetReactorListP is null")
    val obj = JSONObject()
    obj.put("sn", model.sn)
    return obj
}
/**
 * day is a raw string and time is a list of ranges. A missing or non-array time key leaves time
 * null while day is still kept, and ranges that fail to parse are left out of the list.
 */
fun JsonUtil.Companion.decodeNHLinkageTimeCondition(jsonStr:String?):NHLinkageTimeCondition? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val day: String? = JsonUtil.decodeString(obj, "day")
        val time: Array<NHLinkageTimeRange>? = try {
            val ja = obj.getJSONArray("time")
            val result = mutableListOf<NHLinkageTimeRange>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHLinkageTimeRange(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        NHLinkageTimeCondition(day,time)
    } catch (e:Exception){
        null
    }
}
/**
 * The time ranges are written as an array of objects through encodeNHLinkageTimeRange, and only
 * when time is non-null.
 */
fun JsonUtil.Companion.encodeNHLinkageTimeCondition(model:NHLinkageTimeCondition?):Any {
    model ?: throw NullPointerException("NHLinkageTimeCondition is null")
    val obj = JSONObject()
    model.day?.let { obj.put("day", it) }
    model.time?.let { obj.put("time", JsonUtil.encodeArray(it, JsonUtil::encodeNHLinkageTimeRange)) }
    return obj
}
/**
 * Unlike the linkage time condition, time here is a single string rather than an array of ranges.
 * Both fields are optional.
 */
fun JsonUtil.Companion.decodeNHTimerTimeCondition(jsonStr:String?):NHTimerTimeCondition? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val day: String? = JsonUtil.decodeString(obj, "day")
        val time: String? = JsonUtil.decodeString(obj, "time")
        NHTimerTimeCondition(day,time)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHTimerTimeCondition(model:NHTimerTimeCondition?):Any {
    model ?: throw NullPointerException("NHTimerTimeCondition is null")
    val obj = JSONObject()
    model.day?.let { obj.put("day", it) }
    model.time?.let { obj.put("time", it) }
    return obj
}
/**
 * Uses the same numeric scheme as the edit type: "1" is and, "2" is or, "3" is no. Other numbers
 * and non-numeric text decode to null.
 */
fun JsonUtil.Companion.decodeCondition(type: String?):Condition? {
    try {
        return if (type == null){
            null
        }else {
            when (Integer.valueOf(type)) {
                1 -> Condition.and
                2 -> Condition.or
                3 -> Condition.no
                else -> null
            }
        }
    }catch (e:Exception){
        return null
    }
}
/**
 * Returns the matching code from 1 to 3, or null for a null model.
 */
fun JsonUtil.Companion.encodeCondition(model:Condition?):Int? {
    return model?.let { model ->
        when (model) {
            Condition.and -> 1
            Condition.or -> 2
            Condition.no -> 3
            else -> null
        }
    }
}
/**
 * Only name is required; everything else may be missing. Trigger conditions and linked events are
 * decoded one element at a time, and a bad element is dropped rather than failing the linkage.
 */
fun JsonUtil.Companion.decodeNHLinkageDetail(jsonStr:String?):NHLinkageDetail? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id: String? = JsonUtil.decodeString(obj, "id")
        // A malformed timeCondition leaves this field null without failing the detail, because
        // decodeNHLinkageTimeCondition catches its own errors.
        val timeCondition: NHLinkageTimeCondition? = JsonUtil.decodeNHLinkageTimeCondition(if (obj.has("timeCondition") && !obj.isNull("timeCondition")) obj.getString("timeCondition") else null)
        val trigger: Array<NHLinkageCondition>? = try {
            val ja = obj.getJSONArray("trigger")
            val result = mutableListOf<NHLinkageCondition>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHLinkageCondition(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val linked: Array<NHLinkageEvent>? = try {
            val ja = obj.getJSONArray("linked")
            val result = mutableListOf<NHLinkageEvent>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHLinkageEvent(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val notify: BoolEnum? = JsonUtil.decodeBoolEnum(if (obj.has("notify") && !obj.isNull("notify")) obj.getString("notify") else null)
        // name is read after several optional fields, but every step sits inside one try, so a
        // missing name still throws away everything decoded before it and the detail comes back
        // null.
        val name: String = JsonUtil.decodeString(obj, "name") ?: throw NullPointerException("Decode failed: NHLinkageDetail.name, tag: \"name\"")
        val nameIntl: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("nameIntl") && !obj.isNull("nameIntl")) obj.getString("nameIntl") else null)
        // condition holds the 1–3 code handled by decodeCondition; an unknown code leaves it null.
        val condition: Condition? = JsonUtil.decodeCondition(if (obj.has("condition") && !obj.isNull("condition")) obj.getString("condition") else null)
        val interval: String? = JsonUtil.decodeString(obj, "interval")
        val label: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val display: NHReactorMsgDisplayItem? = JsonUtil.decodeNHReactorMsgDisplayItem(if (obj.has("display") && !obj.isNull("display")) obj.getString("display") else null)
        val message: String? = JsonUtil.decodeString(obj, "message")
        val floor: String? = JsonUtil.decodeString(obj, "floor")
        val floorName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("floorName") && !obj.isNull("floorName")) obj.getString("floorName") else null)
        val area: String? = JsonUtil.decodeString(obj, "area")
        val areaName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("areaName") && !obj.isNull("areaName")) obj.getString("areaName") else null)
        val appData: AppData? = JsonUtil.decodeAppData(if (obj.has("appData") && !obj.isNull("appData")) obj.getString("appData") else null)
        // Seventeen positional arguments: their order has to match the NHLinkageDetail constructor
        // exactly.
        NHLinkageDetail(id,timeCondition,trigger,linked,notify,name,nameIntl,condition,interval,label,display,message,floor,floorName,area,areaName,appData)
    } catch (e:Exception){
        null
    }
}
/**
 * name is the only field written with no null check. Trigger conditions and linked events are
 * written as arrays of objects when present.
 */
fun JsonUtil.Companion.encodeNHLinkageDetail(model:NHLinkageDetail?):Any {
    model ?: throw NullPointerException("NHLinkageDetail is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.timeCondition?.let { obj.put("timeCondition", JsonUtil.encodeNHLinkageTimeCondition(it)) }
    model.trigger?.let { obj.put("trigger", JsonUtil.encodeArray(it, JsonUtil::encodeNHLinkageCondition)) }
    model.linked?.let { obj.put("linked", JsonUtil.encodeArray(it, JsonUtil::encodeNHLinkageEvent)) }
    model.notify?.let { obj.put("notify", JsonUtil.encodeBoolEnum(it)) }
    obj.put("name", model.name)
    model.nameIntl?.let { obj.put("nameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.condition?.let { obj.put("condition", JsonUtil.encodeCondition(it)) }
    model.interval?.let { obj.put("interval", it) }
    model.label?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.display?.let { obj.put("display", JsonUtil.encodeNHReactorMsgDisplayItem(it)) }
    model.message?.let { obj.put("message", it) }
    model.floor?.let { obj.put("floor", it) }
    model.floorName?.let { obj.put("floorName", JsonUtil.encodeNHLabelText(it)) }
    model.area?.let { obj.put("area", it) }
    model.areaName?.let { obj.put("areaName", JsonUtil.encodeNHLabelText(it)) }
    model.appData?.let { obj.put("appData", JsonUtil.encodeAppData(it)) }
    return obj
}
/**
 * No field is required, so a trigger entry fails only when its text is not a JSON object. An
 * unknown enum code leaves just that field null.
 */
fun JsonUtil.Companion.decodeNHLinkageCondition(jsonStr:String?):NHLinkageCondition? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val devId: String? = JsonUtil.decodeString(obj, "devId")
        val oid: String? = JsonUtil.decodeString(obj, "oid")
        val type: NHCPValueType? = JsonUtil.decodeNHCPValueType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)
        // The JSON keys differ from the property names: "val" feeds value and "operator" feeds
        // operate. The encoder uses the same pairs, so renaming one side alone breaks the round
        // trip.
        val value: String? = JsonUtil.decodeString(obj, "val")
        val operate: String? = JsonUtil.decodeString(obj, "operator")
        val editType: NHLinkageEditType? = JsonUtil.decodeNHLinkageEditType(if (obj.has("editType") && !obj.isNull("editType")) obj.getString("editType") else null)
        val driverId: String? = JsonUtil.decodeString(obj, "driverId")
        val devName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("devName") && !obj.isNull("devName")) obj.getString("devName") else null)
        val cpName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("cpName") && !obj.isNull("cpName")) obj.getString("cpName") else null)
        val busId: String? = JsonUtil.decodeString(obj, "busId")
        val conn: String? = JsonUtil.decodeString(obj, "conn")
        val protocolId: String? = JsonUtil.decodeString(obj, "protocolId")
        val devTypeId: String? = JsonUtil.decodeString(obj, "devTypeId")
        val cmdType: CmdTypeEnum? = JsonUtil.decodeCmdTypeEnum(if (obj.has("cmdType") && !obj.isNull("cmdType")) obj.getString("cmdType") else null)
        val range: NHLinkageActionRange? = JsonUtil.decodeNHLinkageActionRange(if (obj.has("range") && !obj.isNull("range")) obj.getString("range") else null)
        // Same element-by-element decoding as in the operation info: a missing array gives null,
        // and entries that cannot be decoded are skipped.
        val valOptions: Array<NHLinkageActionOptions>? = try {
            val ja = obj.getJSONArray("valOptions")
            val result = mutableListOf<NHLinkageActionOptions>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHLinkageActionOptions(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val isParent: BoolEnum? = JsonUtil.decodeBoolEnum(if (obj.has("isParent") && !obj.isNull("isParent")) obj.getString("isParent") else null)
        // irParentDev is a plain string, and its label-text name is kept under the separate
        // irParentDevName key.
        val irParentDev: String? = JsonUtil.decodeString(obj, "irParentDev")
        val irParentDevName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("irParentDevName") && !obj.isNull("irParentDevName")) obj.getString("irParentDevName") else null)
        NHLinkageCondition(devId,oid,type,value,operate,editType,driverId,devName,cpName,busId,conn,protocolId,devTypeId,cmdType,range,valOptions,isParent,irParentDev,irParentDevName)
    } catch (e:Exception){
        null
    }
}
/**
 * Every field is optional here, and value and operate are written under "val" and "operator" to
 * match decodeNHLinkageCondition.
 */
fun JsonUtil.Companion.encodeNHLinkageCondition(model:NHLinkageCondition?):Any {
    model ?: throw NullPointerException("NHLinkageCondition is null")
    val obj = JSONObject()
    model.devId?.let { obj.put("devId", it) }
    model.oid?.let { obj.put("oid", it) }
    model.type?.let { obj.put("type", JsonUtil.encodeNHCPValueType(it)) }
    model.value?.let { obj.put("val", it) }
    model.operate?.let { obj.put("operator", it) }
    model.editType?.let { obj.put("editType", JsonUtil.encodeNHLinkageEditType(it)) }
    model.driverId?.let { obj.put("driverId", it) }
    model.devName?.let { obj.put("devName", JsonUtil.encodeNHLabelText(it)) }
    model.cpName?.let { obj.put("cpName", JsonUtil.encodeNHLabelText(it)) }
    model.busId?.let { obj.put("busId", it) }
    model.conn?.let { obj.put("conn", it) }
    model.protocolId?.let { obj.put("protocolId", it) }
    model.devTypeId?.let { obj.put("devTypeId", it) }
    model.cmdType?.let { obj.put("cmdType", JsonUtil.encodeCmdTypeEnum(it)) }
    model.range?.let { obj.put("range", JsonUtil.encodeNHLinkageActionRange(it)) }
    model.valOptions?.let { obj.put("valOptions", JsonUtil.encodeArray(it, JsonUtil::encodeNHLinkageActionOptions)) }
    model.isParent?.let { obj.put("isParent", JsonUtil.encodeBoolEnum(it)) }
    model.irParentDev?.let { obj.put("irParentDev", it) }
    model.irParentDevName?.let { obj.put("irParentDevName", JsonUtil.encodeNHLabelText(it)) }
    return obj
}
/**
 * All fields are optional, and the enum-coded ones go through their own decoders. An unknown
 * action, type or cmdType code leaves that field null but keeps the event.
 */
fun JsonUtil.Companion.decodeNHLinkageEvent(jsonStr:String?):NHLinkageEvent? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val action: NHCPActionType? = JsonUtil.decodeNHCPActionType(if (obj.has("action") && !obj.isNull("action")) obj.getString("action") else null)
        val type: NHCPValueType? = JsonUtil.decodeNHCPValueType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)
        val cmdType: CmdTypeEnum? = JsonUtil.decodeCmdTypeEnum(if (obj.has("cmdType") && !obj.isNull("cmdType")) obj.getString("cmdType") else null)
        val devId: String? = JsonUtil.decodeString(obj, "devId")
        val oid: String? = JsonUtil.decodeString(obj, "oid")
        // value is read from the "val" key, as in the linkage condition.
        val value: String? = JsonUtil.decodeString(obj, "val")
        val wait: LinkageWait? = JsonUtil.decodeLinkageWait(if (obj.has("wait") && !obj.isNull("wait")) obj.getString("wait") else null)
        NHLinkageEvent(action,type,cmdType,devId,oid,value,wait)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes value under "val", and the wait is written as a nested object through encodeLinkageWait
 * when present.
 */
fun JsonUtil.Companion.encodeNHLinkageEvent(model:NHLinkageEvent?):Any {
    model ?: throw NullPointerException("NHLinkageEvent is null")
    val obj = JSONObject()
    model.action?.let { obj.put("action", JsonUtil.encodeNHCPActionType(it)) }
    model.type?.let { obj.put("type", JsonUtil.encodeNHCPValueType(it)) }
    model.cmdType?.let { obj.put("cmdType", JsonUtil.encodeCmdTypeEnum(it)) }
    model.devId?.let { obj.put("devId", it) }
    model.oid?.let { obj.put("oid", it) }
    model.value?.let { obj.put("val", it) }
    model.wait?.let { obj.put("wait", JsonUtil.encodeLinkageWait(it)) }
    return obj
}
/**
 * sn and reactorId are both required; if either is missing, the parameter decodes to null.
 */
fun JsonUtil.Companion.decodeGetReactorDetailP(jsonStr:String?):GetReactorDetailP? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sn: String = JsonUtil.decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: GetReactorDetailP.sn, tag: \"sn\"")
        val reactorId: String = JsonUtil.decodeString(obj, "reactorId") ?: throw NullPointerException("Decode failed: GetReactorDetailP.reactorId, tag: \"reactorId\"")
        GetReactorDetailP(sn,reactorId)
    } catch (e:Exception){
        null
    }
}
/**
 * Produces the body for _getReactorDetail, with both keys always present.
 */
fun JsonUtil.Companion.encodeGetReactorDetailP(model:GetReactorDetailP?):Any {
    model ?: throw NullPointerException("GetReactorDetailP is null")
    val obj = JSONObject()
    obj.put("sn", model.sn)
    obj.put("reactorId", model.reactorId)
    return obj
}
/**
 * reactorData is required and decoded as a full linkage detail. A detail that lacks its name
 * therefore also makes this parameter null. doApply is an optional raw string.
 */
fun JsonUtil.Companion.decodeSaveReactorP(jsonStr:String?):SaveReactorP? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sn: String = JsonUtil.decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: SaveReactorP.sn, tag: \"sn\"")
        // The nested detail is handed over as text and parsed again by decodeNHLinkageDetail.
        val reactorData: NHLinkageDetail = JsonUtil.decodeNHLinkageDetail(if (obj.has("reactorData") && !obj.isNull("reactorData")) obj.getString("reactorData") else null) ?: throw NullPointerException("Decode failed: SaveReactorP.reactorData, tag: \"reactorData\"")
        val doApply: String? = JsonUtil.decodeString(obj, "doApply")
        SaveReactorP(sn,reactorData,doApply)
    } catch (e:Exception){
        null
    }
}
/**
 * Nests the encoded detail as a JSON object under reactorData. encodeNHLinkageDetail is called
 * without a null check because reactorData is non-null in the model.
 */
fun JsonUtil.Companion.encodeSaveReactorP(model:SaveReactorP?):Any {
    model ?: throw NullPointerException("SaveReactorP is null")
    val obj = JSONObject()
    obj.put("sn", model.sn)
    obj.put("reactorData", JsonUtil.encodeNHLinkageDetail(model.reactorData))
    model.doApply?.let { obj.put("doApply", it) }
    return obj
}
/**
 * The save reply carries only an optional id, so {} decodes to SaveReactorQ(null) rather than
 * null.
 */
fun JsonUtil.Companion.decodeSaveReactorQ(jsonStr:String?):SaveReactorQ? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id: String? = JsonUtil.decodeString(obj, "id")
        SaveReactorQ(id)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeSaveReactorQ(model:SaveReactorQ?):Any {
    model ?: throw NullPointerException("SaveReactorQ is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    return obj
}
/**
 * sn and reactorId are both required, as in GetReactorDetailP.
 */
fun JsonUtil.Companion.decodeDeleteReactorP(jsonStr:String?):DeleteReactorP? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sn: String = JsonUtil.decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: DeleteReactorP.sn, tag: \"sn\"")
        val reactorId: String = JsonUtil.decodeString(obj, "reactorId") ?: throw NullPointerException("Decode failed: DeleteReactorP.reactorId, tag: \"reactorId\"")
        DeleteReactorP(sn,reactorId)
    } catch (e:Exception){
        null
    }
}
/**
 * Builds the body for _deleteReactor.
 */
fun JsonUtil.Companion.encodeDeleteReactorP(model:DeleteReactorP?):Any {
    model ?: throw NullPointerException("DeleteReactorP is null")
    val obj = JSONObject()
    obj.put("sn", model.sn)
    obj.put("reactorId", model.reactorId)
    return obj
}
/**
 * action and the "val" value are required, unlike NHLinkageEvent where every field is optional.
 * Missing either, the action decodes to null and decodeNHSceneDetail drops it from the linked
 * array.
 */
fun JsonUtil.Companion.decodeNHSceneAction(jsonStr:String?):NHSceneAction? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val action: NHCPActionType = JsonUtil.decodeNHCPActionType(if (obj.has("action") && !obj.isNull("action")) obj.getString("action") else null) ?: throw NullPointerException("Decode failed: NHSceneAction.action, tag: \"action\"")
        val type: NHCPValueType? = JsonUtil.decodeNHCPValueType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)
        val devId: String? = JsonUtil.decodeString(obj, "devId")
        val oid: String? = JsonUtil.decodeString(obj, "oid")
        val value: String = JsonUtil.decodeString(obj, "val") ?: throw NullPointerException("Decode failed: NHSceneAction.value, tag: \"val\"")
        val wait: LinkageWait? = JsonUtil.decodeLinkageWait(if (obj.has("wait") && !obj.isNull("wait")) obj.getString("wait") else null)
        val cmdType: CmdTypeEnum? = JsonUtil.decodeCmdTypeEnum(if (obj.has("cmdType") && !obj.isNull("cmdType")) obj.getString("cmdType") else null)
        NHSceneAction(action,type,devId,oid,value,wait,cmdType)
    } catch (e:Exception){
        null
    }
}
/**
 * action and "val" are written with no null check, matching the decoder; the other fields are
 * written only when non-null.
 */
fun JsonUtil.Companion.encodeNHSceneAction(model:NHSceneAction?):Any {
    model ?: throw NullPointerException("NHSceneAction is null")
    val obj = JSONObject()
    obj.put("action", JsonUtil.encodeNHCPActionType(model.action))
    model.type?.let { obj.put("type", JsonUtil.encodeNHCPValueType(it)) }
    model.devId?.let { obj.put("devId", it) }
    model.oid?.let { obj.put("oid", it) }
    obj.put("val", model.value)
    model.wait?.let { obj.put("wait", JsonUtil.encodeLinkageWait(it)) }
    model.cmdType?.let { obj.put("cmdType", JsonUtil.encodeCmdTypeEnum(it)) }
    return obj
}
/**
 * name and linked are required. linked must be an array: [] is accepted, but a missing key fails
 * the whole scene. Actions that fail decodeNHSceneAction are dropped, so two actions, one missing
 * "val", give a scene with one action.
 */
fun JsonUtil.Companion.decodeNHSceneDetail(jsonStr:String?):NHSceneDetail? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id: String? = JsonUtil.decodeString(obj, "id")
        val name: String = JsonUtil.decodeString(obj, "name") ?: throw NullPointerException("Decode failed: NHSceneDetail.name, tag: \"name\"")
        val nameIntl: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("nameIntl") && !obj.isNull("nameIntl")) obj.getString("nameIntl") else null)
        val linked: Array<NHSceneAction> = try {
            val ja = obj.getJSONArray("linked")
            val result = mutableListOf<NHSceneAction>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHSceneAction(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        } ?: throw NullPointerException("Decode failed: NHSceneDetail.linked, tag: \"linked\"")
        val area: String? = JsonUtil.decodeString(obj, "area")
        // Here areaName and floorName are plain strings, and their label-text forms use the
        // separate Intl keys. In NHSceneInfo the same two keys are decoded as label text instead.
        val areaName: String? = JsonUtil.decodeString(obj, "areaName")
        val areaNameIntl: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("areaNameIntl") && !obj.isNull("areaNameIntl")) obj.getString("areaNameIntl") else null)
        val floor: String? = JsonUtil.decodeString(obj, "floor")
        val floorName: String? = JsonUtil.decodeString(obj, "floorName")
        val floorNameIntl: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("floorNameIntl") && !obj.isNull("floorNameIntl")) obj.getString("floorNameIntl") else null)
        val appData: AppData? = JsonUtil.decodeAppData(if (obj.has("appData") && !obj.isNull("appData")) obj.getString("appData") else null)
        NHSceneDetail(id,name,nameIntl,linked,area,areaName,areaNameIntl,floor,floorName,floorNameIntl,appData)
    } catch (e:Exception){
        null
    }
}
/**
 * name and linked are always written, and linked is written even when it is empty, so the result
 * satisfies decodeNHSceneDetail's requirements.
 */
fun JsonUtil.Companion.encodeNHSceneDetail(model:NHSceneDetail?):Any {
    model ?: throw NullPointerException("NHSceneDetail is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    obj.put("name", model.name)
    model.nameIntl?.let { obj.put("nameIntl", JsonUtil.encodeNHLabelText(it)) }
    obj.put("linked", JsonUtil.encodeArray(model.linked, JsonUtil::encodeNHSceneAction))
    model.area?.let { obj.put("area", it) }
    model.areaName?.let { obj.put("areaName", it) }
    model.areaNameIntl?.let { obj.put("areaNameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.floor?.let { obj.put("floor", it) }
    model.floorName?.let { obj.put("floorName", it) }
    model.floorNameIntl?.let { obj.put("floorNameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.appData?.let { obj.put("appData", JsonUtil.encodeAppData(it)) }
    return obj
}
/**
 * name is required and everything else is optional. areaName and floorName are decoded as label
 * text, unlike in NHSceneDetail. This is the item type that _getSceneList collects.
 */
fun JsonUtil.Companion.decodeNHSceneInfo(jsonStr:String?):NHSceneInfo? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id: String? = JsonUtil.decodeString(obj, "id")
        val name: String = JsonUtil.decodeString(obj, "name") ?: throw NullPointerException("Decode failed: NHSceneInfo.name, tag: \"name\"")
        val nameIntl: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("nameIntl") && !obj.isNull("nameIntl")) obj.getString("nameIntl") else null)
        val area: String? = JsonUtil.decodeString(obj, "area")
        val areaName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("areaName") && !obj.isNull("areaName")) obj.getString("areaName") else null)
        val floor: String? = JsonUtil.decodeString(obj, "floor")
        val floorName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("floorName") && !obj.isNull("floorName")) obj.getString("floorName") else null)
        val appData: AppData? = JsonUtil.decodeAppData(if (obj.has("appData") && !obj.isNull("appData")) obj.getString("appData") else null)
        NHSceneInfo(id,name,nameIntl,area,areaName,floor,floorName,appData)
    } catch (e:Exception){
        null
    }
}
/**
 * Only name is written with no null check; the label-text fields go through encodeNHLabelText.
 */
fun JsonUtil.Companion.encodeNHSceneInfo(model:NHSceneInfo?):Any {
    model ?: throw NullPointerException("NHSceneInfo is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    obj.put("name", model.name)
    model.nameIntl?.let { obj.put("nameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.area?.let { obj.put("area", it) }
    model.areaName?.let { obj.put("areaName", JsonUtil.encodeNHLabelText(it)) }
    model.floor?.let { obj.put("floor", it) }
    model.floorName?.let { obj.put("floorName", JsonUtil.encodeNHLabelText(it)) }
    model.appData?.let { obj.put("appData", JsonUtil.encodeAppData(it)) }
    return obj
}
/**
 * sn is required; if it is missing, the parameter decodes to null.
 */
fun JsonUtil.Companion.decodeGetSceneListP(jsonStr:String?):GetSceneListP? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sn: String = JsonUtil.decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: GetSceneListP.sn, tag: \"sn\"")
        GetSceneListP(sn)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeGetSceneListP(model:GetSceneListP?):Any {
    model ?: throw NullPointerException("GetSceneListP is null")
    val obj = JSONObject()
    obj.put("sn", model.sn)
    return obj
}
/**
 * sn and sceneId are both required.
 */
fun JsonUtil.Companion.decodeGetSceneInfoP(jsonStr:String?):GetSceneInfoP? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sn: String = JsonUtil.decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: GetSceneInfoP.sn, tag: \"sn\"")
        val sceneId: String = JsonUtil.decodeString(obj, "sceneId") ?: throw NullPointerException("Decode failed: GetSceneInfoP.sceneId, tag: \"sceneId\"")
        GetSceneInfoP(sn,sceneId)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeGetSceneInfoP(model:GetSceneInfoP?):Any {
    model ?: throw NullPointerException("GetSceneInfoP is null")
    val obj = JSONObject()
    obj.put("sn", model.sn)
    obj.put("sceneId", model.sceneId)
    return obj
}
/**
 * sceneData is required and must decode as a full scene detail, including its name and linked
 * array. The top-level floor and area are optional and kept apart from the fields of the same name
 * inside sceneData.
 */
fun JsonUtil.Companion.decodeSaveSceneInfoP(jsonStr:String?):SaveSceneInfoP? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sn: String = JsonUtil.decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: SaveSceneInfoP.sn, tag: \"sn\"")
        val sceneData: NHSceneDetail = JsonUtil.decodeNHSceneDetail(if (obj.has("sceneData") && !obj.isNull("sceneData")) obj.getString("sceneData") else null) ?: throw NullPointerException("Decode failed: SaveSceneInfoP.sceneData, tag: \"sceneData\"")
        val floor: String? = JsonUtil.decodeString(obj, "floor")
        val area: String? = JsonUtil.decodeString(obj, "area")
        val doApply: String? = JsonUtil.decodeString(obj, "doApply")
        SaveSceneInfoP(sn,sceneData,floor,area,doApply)
    } catch (e:Exception){
        null
    }
}
/**
 * sceneData is always nested as a JSON object; floor, area and doApply appear only when set.
 */
fun JsonUtil.Companion.encodeSaveSceneInfoP(model:SaveSceneInfoP?):Any {
    model ?: throw NullPointerException("SaveSceneInfoP is null")
    val obj = JSONObject()
    obj.put("sn", model.sn)
    obj.put("sceneData", JsonUtil.encodeNHSceneDetail(model.sceneData))
    model.floor?.let { obj.put("floor", it) }
    model.area?.let { obj.put("area", it) }
    model.doApply?.let { obj.put("doApply", it) }
    return obj
}
/**
 * The reply holds only an optional id, so {} decodes to SaveSceneInfoQ(null).
 */
fun JsonUtil.Companion.decodeSaveSceneInfoQ(jsonStr:String?):SaveSceneInfoQ? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id: String? = JsonUtil.decodeString(obj, "id")
        SaveSceneInfoQ(id)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeSaveSceneInfoQ(model:SaveSceneInfoQ?):Any {
    model ?: throw NullPointerException("SaveSceneInfoQ is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    return obj
}
/**
 * sn and sceneId are both required, as in GetSceneInfoP.
 */
fun JsonUtil.Companion.decodeDeleteSceneP(jsonStr:String?):DeleteSceneP? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sn: String = JsonUtil.decodeString(obj, "sn") ?: throw NullPointerException("Decode failed: DeleteSceneP.sn, tag: \"sn\"")
        val sceneId: String = JsonUtil.decodeString(obj, "sceneId") ?: throw NullPointerException("Decode failed: DeleteSceneP.sceneId, tag: \"sceneId\"")
        DeleteSceneP(sn,sceneId)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeDeleteSceneP(model:DeleteSceneP?):Any {
    model ?: throw NullPointerException("DeleteSceneP is null")
    val obj = JSONObject()
    obj.put("sn", model.sn)
    obj.put("sceneId", model.sceneId)
    return obj
}
/**
 * All fields are optional. sizeinbit is read as an Int through decodeInt, dpType through the
 * NHCPValueType decoder and dpTypeName through the 1–3 edit-type mapping. operation is a full
 * operation info, so if its oid, type or editType is missing, operation becomes null.
 */
fun JsonUtil.Companion.decodeNHDatapointType(jsonStr:String?):NHDatapointType? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val dpSubtype: String? = JsonUtil.decodeString(obj, "dpSubtype")
        val dpSubtypeName: String? = JsonUtil.decodeString(obj, "dpSubtypeName")
        val dpType: NHCPValueType? = JsonUtil.decodeNHCPValueType(if (obj.has("dpType") && !obj.isNull("dpType")) obj.getString("dpType") else null)
        val dpTypeName: NHLinkageEditType? = JsonUtil.decodeNHLinkageEditType(if (obj.has("dpTypeName") && !obj.isNull("dpTypeName")) obj.getString("dpTypeName") else null)
        val sizeinbit: Int? = JsonUtil.decodeInt(obj, "sizeinbit")
        val unit: String? = JsonUtil.decodeString(obj, "unit")
        val operation: NHLinkageDriverOperationInfo? = JsonUtil.decodeNHLinkageDriverOperationInfo(if (obj.has("operation") && !obj.isNull("operation")) obj.getString("operation") else null)
        NHDatapointType(dpSubtype,dpSubtypeName,dpType,dpTypeName,sizeinbit,unit,operation)
    } catch (e:Exception){
        null
    }
}
/**
 * sizeinbit is written as a number when set, and the nested operation through
 * encodeNHLinkageDriverOperationInfo.
 */
fun JsonUtil.Companion.encodeNHDatapointType(model:NHDatapointType?):Any {
    model ?: throw NullPointerException("NHDatapointType is null")
    val obj = JSONObject()
    model.dpSubtype?.let { obj.put("dpSubtype", it) }
    model.dpSubtypeName?.let { obj.put("dpSubtypeName", it) }
    model.dpType?.let { obj.put("dpType", JsonUtil.encodeNHCPValueType(it)) }
    model.dpTypeName?.let { obj.put("dpTypeName", JsonUtil.encodeNHLinkageEditType(it)) }
    model.sizeinbit?.let { obj.put("sizeinbit", it) }
    model.unit?.let { obj.put("unit", it) }
    model.operation?.let { obj.put("operation", JsonUtil.encodeNHLinkageDriverOperationInfo(it)) }
    return obj
}
/**
 * Every field is optional and there is no name key, unlike NHTimerDetail, so any JSON object
 * decodes. This is the item type that _getTimerList collects.
 */
fun JsonUtil.Companion.decodeNHTimerInfo(jsonStr:String?):NHTimerInfo? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id: String? = JsonUtil.decodeString(obj, "id")
        val nameIntl: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("nameIntl") && !obj.isNull("nameIntl")) obj.getString("nameIntl") else null)
        val area: String? = JsonUtil.decodeString(obj, "area")
        val areaName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("areaName") && !obj.isNull("areaName")) obj.getString("areaName") else null)
        val floor: String? = JsonUtil.decodeString(obj, "floor")
        val floorName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("floorName") && !obj.isNull("floorName")) obj.getString("floorName") else null)
        val appData: AppData? = JsonUtil.decodeAppData(if (obj.has("appData") && !obj.isNull("appData")) obj.getString("appData") else null)
        // trigger entries are timer time conditions, each holding a single time string; entries
        // that fail to decode are dropped.
        val trigger: Array<NHTimerTimeCondition>? = try {
            val ja = obj.getJSONArray("trigger")
            val result = mutableListOf<NHTimerTimeCondition>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHTimerTimeCondition(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        NHTimerInfo(id,nameIntl,area,areaName,floor,floorName,appData,trigger)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes only non-null fields, with trigger as an array of objects.
 */
fun JsonUtil.Companion.encodeNHTimerInfo(model:NHTimerInfo?):Any {
    model ?: throw NullPointerException("NHTimerInfo is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.nameIntl?.let { obj.put("nameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.area?.let { obj.put("area", it) }
    model.areaName?.let { obj.put("areaName", JsonUtil.encodeNHLabelText(it)) }
    model.floor?.let { obj.put("floor", it) }
    model.floorName?.let { obj.put("floorName", JsonUtil.encodeNHLabelText(it)) }
    model.appData?.let { obj.put("appData", JsonUtil.encodeAppData(it)) }
    model.trigger?.let { obj.put("trigger", JsonUtil.encodeArray(it, JsonUtil::encodeNHTimerTimeCondition)) }
    return obj
}
/**
 * Both fields are optional, unlike the reactor and scene list parameters, where sn is required.
 */
fun JsonUtil.Companion.decodeGetTimerListP(jsonStr:String?):GetTimerListP? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sn: String? = JsonUtil.decodeString(obj, "sn")
        val searchKey: String? = JsonUtil.decodeString(obj, "searchKey")
        GetTimerListP(sn,searchKey)
    } catch (e:Exception){
        null
    }
}
/**
 * getTimerList called with no arguments therefore sends the body {}.
 */
fun JsonUtil.Companion.encodeGetTimerListP(model:GetTimerListP?):Any {
    model ?: throw NullPointerException("GetTimerListP is null")
    val obj = JSONObject()
    model.sn?.let { obj.put("sn", it) }
    model.searchKey?.let { obj.put("searchKey", it) }
    return obj
}
/**
 * Every field, name included, is optional. trigger holds timer time conditions, and linked reuses
 * NHLinkageEvent, so bad elements in either array are skipped and the timer is kept.
 */
fun JsonUtil.Companion.decodeNHTimerDetail(jsonStr:String?):NHTimerDetail? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id: String? = JsonUtil.decodeString(obj, "id")
        val nameIntl: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("nameIntl") && !obj.isNull("nameIntl")) obj.getString("nameIntl") else null)
        val area: String? = JsonUtil.decodeString(obj, "area")
        val areaName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("areaName") && !obj.isNull("areaName")) obj.getString("areaName") else null)
        val floor: String? = JsonUtil.decodeString(obj, "floor")
        val floorName: NHLabelText? = JsonUtil.decodeNHLabelText(if (obj.has("floorName") && !obj.isNull("floorName")) obj.getString("floorName") else null)
        val appData: AppData? = JsonUtil.decodeAppData(if (obj.has("appData") && !obj.isNull("appData")) obj.getString("appData") else null)
        val name: String? = JsonUtil.decodeString(obj, "name")
        val trigger: Array<NHTimerTimeCondition>? = try {
            val ja = obj.getJSONArray("trigger")
            val result = mutableListOf<NHTimerTimeCondition>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHTimerTimeCondition(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val linked: Array<NHLinkageEvent>? = try {
            val ja = obj.getJSONArray("linked")
            val result = mutableListOf<NHLinkageEvent>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHLinkageEvent(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        NHTimerDetail(id,nameIntl,area,areaName,floor,floorName,appData,name,trigger,linked)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes only non-null fields; linked events are encoded with the same encoder as a linkage's
 * events.
 */
fun JsonUtil.Companion.encodeNHTimerDetail(model:NHTimerDetail?):Any {
    model ?: throw NullPointerException("NHTimerDetail is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.nameIntl?.let { obj.put("nameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.area?.let { obj.put("area", it) }
    model.areaName?.let { obj.put("areaName", JsonUtil.encodeNHLabelText(it)) }
    model.floor?.let { obj.put("floor", it) }
    model.floorName?.let { obj.put("floorName", JsonUtil.encodeNHLabelText(it)) }
    model.appData?.let { obj.put("appData", JsonUtil.encodeAppData(it)) }
    model.name?.let { obj.put("name", it) }
    model.trigger?.let { obj.put("trigger", JsonUtil.encodeArray(it, JsonUtil::encodeNHTimerTimeCondition)) }
    model.linked?.let { obj.put("linked", JsonUtil.encodeArray(it, JsonUtil::encodeNHLinkageEvent)) }
    return obj
}
/**
 * sn and timerId are both optional, so an empty object still decodes.
 */
fun JsonUtil.Companion.decodeGetTimerDetailP(jsonStr:String?):GetTimerDetailP? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sn: String? = JsonUtil.decodeString(obj, "sn")
        val timerId: String? = JsonUtil.decodeString(obj, "timerId")
        GetTimerDetailP(sn,timerId)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeGetTimerDetailP(model:GetTimerDetailP?):Any {
    model ?: throw NullPointerException("GetTimerDetailP is null")
    val obj = JSONObject()
    model.sn?.let { obj.put("sn", it) }
    model.timerId?.let { obj.put("timerId", it) }
    return obj
}
/**
 * timerData is optional: a malformed nested timer leaves that field null rather than making the
 * whole parameter null, which differs from the reactor and scene save parameters.
 */
fun JsonUtil.Companion.decodeSaveTimerDetailP(jsonStr:String?):SaveTimerDetailP? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sn: String? = JsonUtil.decodeString(obj, "sn")
        val timerData: NHTimerDetail? = JsonUtil.decodeNHTimerDetail(if (obj.has("timerData") && !obj.isNull("timerData")) obj.getString("timerData") else null)
        val doApply: String? = JsonUtil.decodeString(obj, "doApply")
        SaveTimerDetailP(sn,timerData,doApply)
    } catch (e:Exception){
        null
    }
}
/**
 * A null timerData is left out of the body entirely instead of being sent as JSON null.
 */
fun JsonUtil.Companion.encodeSaveTimerDetailP(model:SaveTimerDetailP?):Any {
    model ?: throw NullPointerException("SaveTimerDetailP is null")
    val obj = JSONObject()
    model.sn?.let { obj.put("sn", it) }
    model.timerData?.let { obj.put("timerData", JsonUtil.encodeNHTimerDetail(it)) }
    model.doApply?.let { obj.put("doApply", it) }
    return obj
}
/**
 * The reply holds only an optional id, so {} decodes to SaveTimerDetailQ(null).
 */
fun JsonUtil.Companion.decodeSaveTimerDetailQ(jsonStr:String?):SaveTimerDetailQ? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id: String? = JsonUtil.decodeString(obj, "id")
        SaveTimerDetailQ(id)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeSaveTimerDetailQ(model:SaveTimerDetailQ?):Any {
    model ?: throw NullPointerException("SaveTimerDetailQ is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    return obj
}
/**
 * All three fields are optional. Unlike the reactor and scene delete parameters, this one also
 * carries doApply.
 */
fun JsonUtil.Companion.decodeDeleteTimerDetailP(jsonStr:String?):DeleteTimerDetailP? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sn: String? = JsonUtil.decodeString(obj, "sn")
        val timerId: String? = JsonUtil.decodeString(obj, "timerId")
        val doApply: String? = JsonUtil.decodeString(obj, "doApply")
        DeleteTimerDetailP(sn,timerId,doApply)
    } catch (e:Exception){
        null
    }
}
/**
 * Builds the body for _deleteTimerDetail, leaving out any null field.
 */
fun JsonUtil.Companion.encodeDeleteTimerDetailP(model:DeleteTimerDetailP?):Any {
    model ?: throw NullPointerException("DeleteTimerDetailP is null")
    val obj = JSONObject()
    model.sn?.let { obj.put("sn", it) }
    model.timerId?.let { obj.put("timerId", it) }
    model.doApply?.let { obj.put("doApply", it) }
    return obj
}

/**
 * POSTs the encoded parameter as JSON text. The reply is read as a JSON array, and each element
 * goes through decodeNHLinkageInfo, with elements that yield null left out. A null reply text
 * makes parseResponse return null.
 */
private fun WebApi.Companion._getReactorList(parameter:GetReactorListP):Observable<Array<NHLinkageInfo>>
= getInstance().request(
method = WebApiMethod.POST,
uri = "/api/appCfg/getReactorList",
parameter = JsonUtil.encodeGetReactorListP(parameter).toString(),
parseResponse = { jsonStr ->
    jsonStr?.let {
        // JSONArray throws on text that is not an array, and nothing in this lambda catches it.
        val ja = JSONArray(it)
        val result = mutableListOf<NHLinkageInfo>()
        for (i in 0 until ja.length()){
            // Each element is turned back into text because decodeNHLinkageInfo only accepts a
            // string.
            JsonUtil.decodeNHLinkageInfo(ja[i].toString())?.let{ item -> result.add(item) }
        }
        result.toTypedArray()
    }
})

/**
* 获取联动列表
* @param sn 手机sn
*/
fun WebApi.Companion.getReactorList(sn:String):Observable<Array<NHLinkageInfo>>
= _getReactorList(GetReactorListP(sn))

/**
 * The whole reply body is decoded as one linkage detail, so a body without name makes
 * parseResponse return null.
 */
private fun WebApi.Companion._getReactorDetail(parameter:GetReactorDetailP):Observable<NHLinkageDetail>
= getInstance().request(
method = WebApiMethod.POST,
uri = "/api/appCfg/getReactorInfo",
parameter = JsonUtil.encodeGetReactorDetailP(parameter).toString(),
parseResponse = { jsonStr -> JsonUtil.decodeNHLinkageDetail(jsonStr) })

/**
* 获取联动详情
* @param sn 手机sn
* @param reactorId 联动id
*/
fun WebApi.Companion.getReactorDetail(sn:String,reactorId:String):Observable<NHLinkageDetail>
= _getReactorDetail(GetReactorDetailP(sn,reactorId))

/**
 * encodeSaveReactorP nests reactorData, so the body carries the full detail. The reply is decoded
 * into SaveReactorQ, which holds only the id.
 */
private fun WebApi.Companion._saveReactor(parameter:SaveReactorP):Observable<SaveReactorQ>
= getInstance().request(
method = WebApiMethod.POST,
uri = "/api/appCfg/saveReactor",
parameter = JsonUtil.encodeSaveReactorP(parameter).toString(),
parseResponse = { jsonStr -> JsonUtil.decodeSaveReactorQ(jsonStr) })

/**
* 保存联动
* @param sn 手机sn
* @param reactorData 联动内容
*/
fun WebApi.Companion.saveReactor(sn:String,reactorData:NHLinkageDetail,doApply:String? = null):Observable<SaveReactorQ>
= _saveReactor(SaveReactorP(sn,reactorData,doApply))

/**
 * No parseResponse is given and the result is typed Observable<Unit>, so this function does not
 * decode the reply body.
 */
private fun WebApi.Companion._deleteReactor(parameter:DeleteReactorP):Observable<Unit>
= getInstance().request(
method = WebApiMethod.POST,
uri = "/api/appCfg/deleteReactor",
parameter = JsonUtil.encodeDeleteReactorP(parameter).toString())

/**
* 删除联动
* @param sn 手机sn
* @param reactorId 联动id
*/
fun WebApi.Companion.deleteReactor(sn:String,reactorId:String):Observable<Unit>
= _deleteReactor(DeleteReactorP(sn,reactorId))

/**
 * Same list pattern as _getReactorList. Scene items without a name decode to null and are left out
 * of the result array.
 */
private fun WebApi.Companion._getSceneList(parameter:GetSceneListP):Observable<Array<NHSceneInfo>>
= getInstance().request(
method = WebApiMethod.POST,
uri = "/api/appCfg/getSceneList",
parameter = JsonUtil.encodeGetSceneListP(parameter).toString(),
parseResponse = { jsonStr ->
    jsonStr?.let {
        val ja = JSONArray(it)
        val result = mutableListOf<NHSceneInfo>()
        for (i in 0 until ja.length()){
            JsonUtil.decodeNHSceneInfo(ja[i].toString())?.let{ item -> result.add(item) }
        }
        result.toTypedArray()
    }
})

/**
* 获取场景列表
* @param sn 手机sn
*/
fun WebApi.Companion.getSceneList(sn:String):Observable<Array<NHSceneInfo>>
= _getSceneList(GetSceneListP(sn))

/**
 * The reply is decoded as one NHSceneDetail, so a body missing name or linked makes parseResponse
 * return null.
 */
private fun WebApi.Companion._getSceneInfo(parameter:GetSceneInfoP):Observable<NHSceneDetail>
= getInstance().request(
method = WebApiMethod.POST,
uri = "/api/appCfg/getSceneInfo",
parameter = JsonUtil.encodeGetSceneInfoP(parameter).toString(),
parseResponse = { jsonStr -> JsonUtil.decodeNHSceneDetail(jsonStr) })

/**
* 场景详情
* @param sn 手机sn
* @param sceneId 场景id
*/
fun WebApi.Companion.getSceneInfo(sn:String,sceneId:String):Observable<NHSceneDetail>
= _getSceneInfo(GetSceneInfoP(sn,sceneId))

/**
 * The body nests the whole scene detail, and floor and area sit beside it at the top level when
 * they are set.
 */
private fun WebApi.Companion._saveSceneInfo(parameter:SaveSceneInfoP):Observable<SaveSceneInfoQ>
= getInstance().request(
method = WebApiMethod.POST,
uri = "/api/appCfg/saveSceneInfo",
parameter = JsonUtil.encodeSaveSceneInfoP(parameter).toString(),
parseResponse = { jsonStr -> JsonUtil.decodeSaveSceneInfoQ(jsonStr) })

/**
* 保存场景
* @param sn 手机sn
* @param sceneData 场景内容结构体
* @param floor 楼层
* @param area 区域id
*/
fun WebApi.Companion.saveSceneInfo(sn:String,sceneData:NHSceneDetail,floor:String? = null,area:String? = null,doApply:String? = null):Observable<SaveSceneInfoQ>
= _saveSceneInfo(SaveSceneInfoP(sn,sceneData,floor,area,doApply))

/**
 * Like _deleteReactor, no parseResponse is passed and the observable carries Unit.
 */
private fun WebApi.Companion._deleteScene(parameter:DeleteSceneP):Observable<Unit>
= getInstance().request(
method = WebApiMethod.POST,
uri = "/api/appCfg/deleteScene",
parameter = JsonUtil.encodeDeleteSceneP(parameter).toString())

/**
* 删除场景
* @param sn 手机sn
* @param sceneId 场景id
*/
fun WebApi.Companion.deleteScene(sn:String,sceneId:String):Observable<Unit>
= _deleteScene(DeleteSceneP(sn,sceneId))

/**
 * Same list pattern, but NHTimerInfo has no required field, so every element that parses as a JSON
 * object is kept.
 */
private fun WebApi.Companion._getTimerList(parameter:GetTimerListP):Observable<Array<NHTimerInfo>>
= getInstance().request(
method = WebApiMethod.POST,
uri = "/api/appCfg/getTimerList",
parameter = JsonUtil.encodeGetTimerListP(parameter).toString(),
parseResponse = { jsonStr ->
    jsonStr?.let {
        val ja = JSONArray(it)
        val result = mutableListOf<NHTimerInfo>()
        for (i in 0 until ja.length()){
            JsonUtil.decodeNHTimerInfo(ja[i].toString())?.let{ item -> result.add(item) }
        }
        result.toTypedArray()
    }
})

/**
* 获取定时列表
* @param sn  手机sn
* @param searchKey 搜索关键字
*/
fun WebApi.Companion.getTimerList(sn:String? = null,searchKey:String? = null):Observable<Array<NHTimerInfo>>
= _getTimerList(GetTimerListP(sn,searchKey))

/**
 * The reply is decoded as one NHTimerDetail. Because nothing in it is required, any JSON object
 * gives a detail.
 */
private fun WebApi.Companion._getTimerDetail(parameter:GetTimerDetailP):Observable<NHTimerDetail>
= getInstance().request(
method = WebApiMethod.POST,
uri = "/api/appCfg/getTimerInfo",
parameter = JsonUtil.encodeGetTimerDetailP(parameter).toString(),
parseResponse = { jsonStr -> JsonUtil.decodeNHTimerDetail(jsonStr) })

/**
* 获取定时详情
* @param sn  手机sn
* @param timerId 定时id
*/
fun WebApi.Companion.getTimerDetail(sn:String? = null,timerId:String? = null):Observable<NHTimerDetail>
= _getTimerDetail(GetTimerDetailP(sn,timerId))

/**
 * Posts to the saveTimer path. A null timerData or doApply is left out of the body, and the reply
 * is decoded into SaveTimerDetailQ.
 */
private fun WebApi.Companion._saveTimerDetail(parameter:SaveTimerDetailP):Observable<SaveTimerDetailQ>
= getInstance().request(
method = WebApiMethod.POST,
uri = "/api/appCfg/saveTimer",
parameter = JsonUtil.encodeSaveTimerDetailP(parameter).toString(),
parseResponse = { jsonStr -> JsonUtil.decodeSaveTimerDetailQ(jsonStr) })

/**
* 保存定时
* @param sn  手机sn
* @param timerData 定时内容
*/
fun WebApi.Companion.saveTimerDetail(sn:String? = null,timerData:NHTimerDetail? = null,doApply:String? = null):Observable<SaveTimerDetailQ>
= _saveTimerDetail(SaveTimerDetailP(sn,timerData,doApply))

/**
 * Posts to the deleteTimer path with sn, timerId and doApply included only when set. No
 * parseResponse is passed, so the observable carries Unit.
 */
private fun WebApi.Companion._deleteTimerDetail(parameter:DeleteTimerDetailP):Observable<Unit>
= getInstance().request(
method = WebApiMethod.POST,
uri = "/api/appCfg/deleteTimer",
parameter = JsonUtil.encodeDeleteTimerDetailP(parameter).toString())

/**
* 删除定时
* @param sn  手机sn
* @param timerId 定时id
*/
fun WebApi.Companion.deleteTimerDetail(sn:String? = null,timerId:String? = null,doApply:String? = null):Observable<Unit>
= _deleteTimerDetail(DeleteTimerDetailP(sn,timerId,doApply))
