/*
 * Converts control-sequence models between JSON text and model objects through extension functions
 * on JsonUtil.Companion. Each decoder returns null for null or custom-null input and for any
 * exception, including a missing required field, which is thrown as a NullPointerException inside
 * the try and caught there. Each encoder throws a NullPointerException for a null model, writes
 * only the optional fields that are non-null, and returns the JSONObject typed as Any. Nested
 * values are handed to their own decoders and encoders, so one unreadable nested value only nulls
 * that field.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import org.json.JSONObject
import org.json.JSONTokener


/**
 * {"type":<name>,"data":[{...},...]}: the data objects are kept as parsed, in order.
 */
fun JsonUtil.Companion.decodeNHControlSeqExtend(jsonStr:String?):NHControlSeqExtend? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // An absent "type" key or a JSON null passes null to the type decoder rather than failing.
        val type = JsonUtil.decodeNNControlSeqExtendType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)
        // A missing or non-array "data", or any element that is not an object, makes data null
        // without failing the whole decode; for example {"type":"a","data":5} still keeps its
        // type.
        val data = try {
            val ja = obj.getJSONArray("data")
            Array<JSONObject>(ja.length()) { i -> ja.getJSONObject(i) }
        } catch (e:Exception) {
            null
        }
        NHControlSeqExtend(type = type, data = data)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHControlSeqExtend(model:NHControlSeqExtend?):Any {
    model ?: throw NullPointerException("NHControlSeqExtend is null")
    val obj = JSONObject()
    model.type?.let { obj.put("type", JsonUtil.encodeNNControlSeqExtendType(it)) }
    // The data objects are put back unchanged through an identity mapping.
    model.data?.let { obj.put("data", JsonUtil.encodeArray(it) { e -> e }) }
    return obj
}
fun JsonUtil.Companion.decodeNHControlSeqExtendApp(jsonStr:String?):NHControlSeqExtendApp? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val type = JsonUtil.decodeNNControlSeqExtendAppType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)
        val data = try {
            val ja = obj.getJSONArray("data")
            Array<JSONObject>(ja.length()) { i -> ja.getJSONObject(i) }
        } catch (e:Exception) {
            null
        }
        NHControlSeqExtendApp(type = type, data = data)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirrors encodeNHControlSeqExtend; a null model throws instead of producing JSON null, so callers
 * must check first.
 */
fun JsonUtil.Companion.encodeNHControlSeqExtendApp(model:NHControlSeqExtendApp?):Any {
    model ?: throw NullPointerException("NHControlSeqExtendApp is null")
    val obj = JSONObject()
    model.type?.let { obj.put("type", JsonUtil.encodeNNControlSeqExtendAppType(it)) }
    model.data?.let { obj.put("data", JsonUtil.encodeArray(it) { e -> e }) }
    return obj
}
/**
 * A control point uses the TBus keys: address is "addr", extra is "extend", value is "val" and
 * valueType is "type". Every field is optional.
 */
fun JsonUtil.Companion.decodeNHControlPointModel(jsonStr:String?):NHControlPointModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val action = JsonUtil.decodeNHCPActionType(if (obj.has("action") && !obj.isNull("action")) obj.getString("action") else null)
        val address = JsonUtil.decodeString(obj, "addr")
        val oid = JsonUtil.decodeString(obj, "oid")
        // The nested value goes to its own decoder as a string; when that decoder returns null,
        // extra is left null while the rest of the point still decodes.
        val extra = JsonUtil.decodeNHControlSeqExtend(if (obj.has("extend") && !obj.isNull("extend")) obj.getString("extend") else null)
        val extendApp = JsonUtil.decodeNHControlSeqExtendApp(if (obj.has("extendApp") && !obj.isNull("extendApp")) obj.getString("extendApp") else null)
        val value = JsonUtil.decodeString(obj, "val")
        val valueType = JsonUtil.decodeNHCPValueType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)
        val devId = JsonUtil.decodeString(obj, "devId")
        val cmdType = JsonUtil.decodeCmdTypeEnum(if (obj.has("cmdType") && !obj.isNull("cmdType")) obj.getString("cmdType") else null)
        val wait = JsonUtil.decodeLinkageWait(if (obj.has("wait") && !obj.isNull("wait")) obj.getString("wait") else null)
        val driverId = JsonUtil.decodeString(obj, "driverId")
        val editType = JsonUtil.decodeInt(obj, "editType")
        val devName = JsonUtil.decodeNHLabelText(if (obj.has("devName") && !obj.isNull("devName")) obj.getString("devName") else null)
        val cpName = JsonUtil.decodeNHLabelText(if (obj.has("cpName") && !obj.isNull("cpName")) obj.getString("cpName") else null)
        NHControlPointModel(action = action, address = address, oid = oid, extra = extra, extendApp = extendApp, value = value, valueType = valueType, devId = devId, cmdType = cmdType, wait = wait, driverId = driverId, editType = editType, devName = devName, cpName = cpName)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHControlPointModel(model:NHControlPointModel?):Any {
    model ?: throw NullPointerException("NHControlPointModel is null")
    val obj = JSONObject()
    model.action?.let { obj.put("action", JsonUtil.encodeNHCPActionType(it)) }
    model.address?.let { obj.put("addr", it) }
    model.oid?.let { obj.put("oid", it) }
    model.extra?.let { obj.put("extend", JsonUtil.encodeNHControlSeqExtend(it)) }
    model.extendApp?.let { obj.put("extendApp", JsonUtil.encodeNHControlSeqExtendApp(it)) }
    // Writes the inner value of model.value, so both a null value and a null inner value leave out
    // the "val" key.
    model.value?.value?.let { obj.put("val", it) }
    model.valueType?.let { obj.put("type", JsonUtil.encodeNHCPValueType(it)) }
    model.devId?.let { obj.put("devId", it) }
    model.cmdType?.let { obj.put("cmdType", JsonUtil.encodeCmdTypeEnum(it)) }
    model.wait?.let { obj.put("wait", JsonUtil.encodeLinkageWait(it)) }
    model.driverId?.let { obj.put("driverId", it) }
    model.editType?.let { obj.put("editType", it) }
    model.devName?.let { obj.put("devName", JsonUtil.encodeNHLabelText(it)) }
    model.cpName?.let { obj.put("cpName", JsonUtil.encodeNHLabelText(it)) }
    return obj
}
fun JsonUtil.Companion.decodeNHReadExpressionModel(jsonStr:String?):NHReadExpressionModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // Unlike the other fields here, read is required.
        val read = try {
            val ja = obj.getJSONArray("read")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                // Elements that fail to decode are skipped, so read can be shorter than the JSON
                // array; with [{...}, 5, {...}] the 5 is rejected by its decoder and read holds
                // two points.
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        } ?: throw NullPointerException("Decode failed: NHReadExpressionModel.read, tag: \"read\"")
        val expression = JsonUtil.decodeString(obj, "expression") ?: throw NullPointerException("Decode failed: NHReadExpressionModel.expression, tag: \"expression\"")
        NHReadExpressionModel(read = read, expression = expression)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHReadExpressionModel(model:NHReadExpressionModel?):Any {
    model ?: throw NullPointerException("NHReadExpressionModel is null")
    val obj = JSONObject()
    // read is written only when non-null, while expression is always put.
    model.read?.let { obj.put("read", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    obj.put("expression", model.expression)
    return obj
}
/**
 * A camera's NMA info as the gateway reports it; niMap is required.
 */
fun JsonUtil.Companion.decodeNHNMAInfo(jsonStr:String?):NHNMAInfo? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // Without "niMap" the whole info decodes to null; the URLs and niIsBehindNat may each be
        // absent.
        val niMap = JsonUtil.decodeString(obj, "niMap") ?: throw NullPointerException("Decode failed: NHNMAInfo.niMap, tag: \"niMap\"")
        val niIdlUrl = JsonUtil.decodeString(obj, "niIdlUrl")
        val niImlUrl = JsonUtil.decodeString(obj, "niImlUrl")
        val niMslUrl = JsonUtil.decodeString(obj, "niMslUrl")
        val niIsBehindNat = JsonUtil.decodeInt(obj, "niIsBehindNat")
        NHNMAInfo(niMap = niMap, niIdlUrl = niIdlUrl, niImlUrl = niImlUrl, niMslUrl = niMslUrl, niIsBehindNat = niIsBehindNat)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHNMAInfo(model:NHNMAInfo?):Any {
    model ?: throw NullPointerException("NHNMAInfo is null")
    val obj = JSONObject()
    // niMap is put unconditionally, matching its required role in the decoder.
    obj.put("niMap", model.niMap)
    model.niIdlUrl?.let { obj.put("niIdlUrl", it) }
    model.niImlUrl?.let { obj.put("niImlUrl", it) }
    model.niMslUrl?.let { obj.put("niMslUrl", it) }
    model.niIsBehindNat?.let { obj.put("niIsBehindNat", it) }
    return obj
}
