/*
 * Translates a family of device models to and from JSON with org.json, one decode and one encode
 * extension on JsonUtil's companion per model. A decoder parses its text into a JSONObject, reads
 * scalar keys through JsonUtil helpers and hands each nested object or array element on as text to
 * that model's decoder, so a device descends from OutDevice into lists such as irCodeList and into
 * IRRemoteController and its keys. Every decoder catches any Exception and returns null, so a bad
 * part costs only its own level. Encoders rebuild a JSONObject field by field, skipping null
 * optional fields and throwing NullPointerException on a null model; no state is shared between
 * calls.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import org.json.JSONObject
import org.json.JSONTokener


/**
 * A device; the keys are the property names. Every field is optional.
 */
fun JsonUtil.Companion.decodeOutDevice(jsonStr:String?):OutDevice? {
    // The whole body sits in one try, so any exception that escapes a step, such as the
    // JSONException raised when the text is not a JSON object (for example "[1,2]" or "abc"),
    // turns the entire device into null rather than reaching the caller.
    return try {
        // A null input, or one isCustomNull rejects, leaves the function with null before any
        // parsing, so callers get the same null they get for unparsable text.
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // The has plus isNull guard hands null to the field decoder both when the key is absent
        // and when it holds JSON null; calling getString on an absent key throws JSONException,
        // which the outer catch would turn into a null device, so the guard keeps one missing
        // optional field from discarding all the others.
        val CStatus = JsonUtil.decodeBoolEnum(if (obj.has("CStatus") && !obj.isNull("CStatus")) obj.getString("CStatus") else null)
        val id = JsonUtil.decodeString(obj, "id")
        val addr = JsonUtil.decodeString(obj, "addr")
        val name = JsonUtil.decodeString(obj, "name")
        val nameIntl = JsonUtil.decodeNHLabelText(if (obj.has("nameIntl") && !obj.isNull("nameIntl")) obj.getString("nameIntl") else null)
        val addrEdit = JsonUtil.decodeBoolEnum(if (obj.has("addrEdit") && !obj.isNull("addrEdit")) obj.getString("addrEdit") else null)
        val area = JsonUtil.decodeString(obj, "area")
        val areaName = JsonUtil.decodeString(obj, "areaName")
        val areaNameIntl = JsonUtil.decodeNHLabelText(if (obj.has("areaNameIntl") && !obj.isNull("areaNameIntl")) obj.getString("areaNameIntl") else null)
        val floor = JsonUtil.decodeString(obj, "floor")
        val floorName = JsonUtil.decodeString(obj, "floorName")
        val floorNameIntl = JsonUtil.decodeNHLabelText(if (obj.has("floorNameIntl") && !obj.isNull("floorNameIntl")) obj.getString("floorNameIntl") else null)
        val conf = JsonUtil.decodeString(obj, "conf")
        val conn = JsonUtil.decodeString(obj, "conn")
        val debug = JsonUtil.decodeString(obj, "debug")
        val devBind = JsonUtil.decodeBoolEnum(if (obj.has("devBind") && !obj.isNull("devBind")) obj.getString("devBind") else null)
        // getJSONArray throws when the key is absent, holds JSON null or holds something other
        // than an array; this inner catch turns that into a null field so the rest of the device
        // still decodes. A present but empty array gives an empty Kotlin array instead, so null
        // and empty stay distinguishable after decoding.
        val devBindMap = try {
            val ja = obj.getJSONArray("devBindMap")
            val result = mutableListOf<NHDevBindData>()
            // Each element is turned back into text and decoded on its own; an element whose
            // decoder returns null is skipped, not stored, so the result can be shorter than the
            // JSON array. For three elements where the middle one is the string "x", the middle
            // one fails to parse as an object, decodes to null, and the field ends up with two
            // entries.
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHDevBindData(ja[i].toString())?.let{result.add(it)}
            }
            // The collected list is copied into an array because the model field is an array type;
            // element order follows the JSON array, minus skipped entries.
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val devTypeId = JsonUtil.decodeString(obj, "devTypeId")
        val devTypeName = JsonUtil.decodeNHLabelText(if (obj.has("devTypeName") && !obj.isNull("devTypeName")) obj.getString("devTypeName") else null)
        val driver = JsonUtil.decodeString(obj, "driver")
        val driverInfo = JsonUtil.decodeString(obj, "driverInfo")
        val driverName = JsonUtil.decodeNHLabelText(if (obj.has("driverName") && !obj.isNull("driverName")) obj.getString("driverName") else null)
        val functionType = JsonUtil.decodeString(obj, "functionType")
        val hasLib = JsonUtil.decodeBoolEnum(if (obj.has("hasLib") && !obj.isNull("hasLib")) obj.getString("hasLib") else null)
        val irGroupCode = JsonUtil.decodeString(obj, "irGroupCode")
        // irMatchResult is a nested value handed as text to its own decoder, so a malformed match
        // result becomes null here while the device itself still decodes.
        val irMatchResult = JsonUtil.decodeIrMatchResult(if (obj.has("irMatchResult") && !obj.isNull("irMatchResult")) obj.getString("irMatchResult") else null)
        val irParentDev = JsonUtil.decodeString(obj, "irParentDev")
        val irCodeList = try {
            val ja = obj.getJSONArray("irCodeList")
            val result = mutableListOf<IrCode>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeIrCode(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val isParent = JsonUtil.decodeBoolEnum(if (obj.has("isParent") && !obj.isNull("isParent")) obj.getString("isParent") else null)
        val notify = JsonUtil.decodeString(obj, "notify")
        val replaceable = JsonUtil.decodeBoolEnum(if (obj.has("replaceable") && !obj.isNull("replaceable")) obj.getString("replaceable") else null)
        val typeRevisable = JsonUtil.decodeBoolEnum(if (obj.has("typeRevisable") && !obj.isNull("typeRevisable")) obj.getString("typeRevisable") else null)
        val busId = JsonUtil.decodeString(obj, "busId")
        val busName = JsonUtil.decodeNHLabelText(if (obj.has("busName") && !obj.isNull("busName")) obj.getString("busName") else null)
        val listeners = JsonUtil.decodeString(obj, "listeners")
        val dpSubtype = JsonUtil.decodeString(obj, "dpSubtype")
        val defendAreaList = try {
            val ja = obj.getJSONArray("defendAreaList")
            val result = mutableListOf<DefendArea>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeDefendArea(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val plan = try {
            val ja = obj.getJSONArray("plan")
            val result = mutableListOf<ColorLightPlan>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeColorLightPlan(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        // colorInfo goes through decodeColorInfo below, which in turn splits into picewise and
        // colorful, so a colour failure at any of those depths nulls only that part.
        val colorInfo = JsonUtil.decodeColorInfo(if (obj.has("colorInfo") && !obj.isNull("colorInfo")) obj.getString("colorInfo") else null)
        val driverFile = JsonUtil.decodeString(obj, "driverFile")
        val lonScene = try {
            val ja = obj.getJSONArray("lonScene")
            val result = mutableListOf<NHLonSceneData>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHLonSceneData(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val isNeedToUpload = JsonUtil.decodeBoolEnum(if (obj.has("isNeedToUpload") && !obj.isNull("isNeedToUpload")) obj.getString("isNeedToUpload") else null)
        val irParentDevName = JsonUtil.decodeNHLabelText(if (obj.has("irParentDevName") && !obj.isNull("irParentDevName")) obj.getString("irParentDevName") else null)
        // appData is decoded by decodeAppData below, whose customKey and hideList parts are stored
        // without typed decoding.
        val appData = JsonUtil.decodeAppData(if (obj.has("appData") && !obj.isNull("appData")) obj.getString("appData") else null)
        // Two remote-controller shapes are read from separate keys with separate decoders;
        // hmIrRemoteController, read further down, carries deviceTypeId, deviceTypeName and
        // brandId on top of what irRemoteController holds.
        val irRemoteController = JsonUtil.decodeIRRemoteController(if (obj.has("irRemoteController") && !obj.isNull("irRemoteController")) obj.getString("irRemoteController") else null)
        val shortCutList = try {
            val ja = obj.getJSONArray("shortCutList")
            val result = mutableListOf<ShortCut>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeShortCut(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val hmIrRemoteController = JsonUtil.decodeHMIRRemoteController(if (obj.has("hmIrRemoteController") && !obj.isNull("hmIrRemoteController")) obj.getString("hmIrRemoteController") else null)
        // All fields are passed by name and any may be null. A field added to OutDevice needs a
        // read above, an argument here and a put in encodeOutDevice, or it is silently dropped on
        // a decode and encode round trip.
        OutDevice(CStatus = CStatus, id = id, addr = addr, name = name, nameIntl = nameIntl, addrEdit = addrEdit, area = area, areaName = areaName, areaNameIntl = areaNameIntl, floor = floor, floorName = floorName, floorNameIntl = floorNameIntl, conf = conf, conn = conn, debug = debug, devBind = devBind, devBindMap = devBindMap, devTypeId = devTypeId, devTypeName = devTypeName, driver = driver, driverInfo = driverInfo, driverName = driverName, functionType = functionType, hasLib = hasLib, irGroupCode = irGroupCode, irMatchResult = irMatchResult, irParentDev = irParentDev, irCodeList = irCodeList, isParent = isParent, notify = notify, replaceable = replaceable, typeRevisable = typeRevisable, busId = busId, busName = busName, listeners = listeners, dpSubtype = dpSubtype, defendAreaList = defendAreaList, plan = plan, colorInfo = colorInfo, driverFile = driverFile, lonScene = lonScene, isNeedToUpload = isNeedToUpload, irParentDevName = irParentDevName, appData = appData, irRemoteController = irRemoteController, shortCutList = shortCutList, hmIrRemoteController = hmIrRemoteController)
    } catch (e:Exception){
        // Reached for any Exception thrown in the body; the error itself is discarded and the
        // caller sees only null.
        null
    }
}
/**
 * Returns a JSONObject typed as Any. Unlike the decoder, nothing here is caught: a null model
 * throws NullPointerException straight to the caller. Null fields are left out rather than written
 * as JSON null, so a model with only id "d1" and name "Lamp" set encodes to
 * {"id":"d1","name":"Lamp"} and decodes back with every other field null.
 */
fun JsonUtil.Companion.encodeOutDevice(model:OutDevice?):Any {
    model ?: throw NullPointerException("OutDevice is null")
    val obj = JSONObject()
    // Enum-like and nested fields are written through the JsonUtil encoder paired with the decoder
    // used for the same key, which keeps encoded output readable by decodeOutDevice.
    model.CStatus?.let { obj.put("CStatus", JsonUtil.encodeBoolEnum(it)) }
    model.id?.let { obj.put("id", it) }
    model.addr?.let { obj.put("addr", it) }
    model.name?.let { obj.put("name", it) }
    model.nameIntl?.let { obj.put("nameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.addrEdit?.let { obj.put("addrEdit", JsonUtil.encodeBoolEnum(it)) }
    model.area?.let { obj.put("area", it) }
    model.areaName?.let { obj.put("areaName", it) }
    model.areaNameIntl?.let { obj.put("areaNameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.floor?.let { obj.put("floor", it) }
    model.floorName?.let { obj.put("floorName", it) }
    model.floorNameIntl?.let { obj.put("floorNameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.conf?.let { obj.put("conf", it) }
    model.conn?.let { obj.put("conn", it) }
    model.debug?.let { obj.put("debug", it) }
    model.devBind?.let { obj.put("devBind", JsonUtil.encodeBoolEnum(it)) }
    // Each list field is written through encodeArray with the element encoder matching the element
    // decoder on the read side; a null list is omitted, so a list absent on read stays absent on
    // write, while an empty list is written and comes back empty.
    model.devBindMap?.let { obj.put("devBindMap", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHDevBindData(e) }) }
    model.devTypeId?.let { obj.put("devTypeId", it) }
    model.devTypeName?.let { obj.put("devTypeName", JsonUtil.encodeNHLabelText(it)) }
    model.driver?.let { obj.put("driver", it) }
    model.driverInfo?.let { obj.put("driverInfo", it) }
    model.driverName?.let { obj.put("driverName", JsonUtil.encodeNHLabelText(it)) }
    model.functionType?.let { obj.put("functionType", it) }
    model.hasLib?.let { obj.put("hasLib", JsonUtil.encodeBoolEnum(it)) }
    model.irGroupCode?.let { obj.put("irGroupCode", it) }
    model.irMatchResult?.let { obj.put("irMatchResult", JsonUtil.encodeIrMatchResult(it)) }
    model.irParentDev?.let { obj.put("irParentDev", it) }
    model.irCodeList?.let { obj.put("irCodeList", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeIrCode(e) }) }
    model.isParent?.let { obj.put("isParent", JsonUtil.encodeBoolEnum(it)) }
    model.notify?.let { obj.put("notify", it) }
    model.replaceable?.let { obj.put("replaceable", JsonUtil.encodeBoolEnum(it)) }
    model.typeRevisable?.let { obj.put("typeRevisable", JsonUtil.encodeBoolEnum(it)) }
    model.busId?.let { obj.put("busId", it) }
    model.busName?.let { obj.put("busName", JsonUtil.encodeNHLabelText(it)) }
    model.listeners?.let { obj.put("listeners", it) }
    model.dpSubtype?.let { obj.put("dpSubtype", it) }
    model.defendAreaList?.let { obj.put("defendAreaList", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeDefendArea(e) }) }
    model.plan?.let { obj.put("plan", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeColorLightPlan(e) }) }
    model.colorInfo?.let { obj.put("colorInfo", JsonUtil.encodeColorInfo(it)) }
    model.driverFile?.let { obj.put("driverFile", it) }
    model.lonScene?.let { obj.put("lonScene", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHLonSceneData(e) }) }
    model.isNeedToUpload?.let { obj.put("isNeedToUpload", JsonUtil.encodeBoolEnum(it)) }
    model.irParentDevName?.let { obj.put("irParentDevName", JsonUtil.encodeNHLabelText(it)) }
    model.appData?.let { obj.put("appData", JsonUtil.encodeAppData(it)) }
    model.irRemoteController?.let { obj.put("irRemoteController", JsonUtil.encodeIRRemoteController(it)) }
    model.shortCutList?.let { obj.put("shortCutList", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeShortCut(e) }) }
    model.hmIrRemoteController?.let { obj.put("hmIrRemoteController", JsonUtil.encodeHMIRRemoteController(it)) }
    return obj
}
/**
 * Decodes one entry of OutDevice.devBindMap: a target device type, its label and the devices bound
 * under it. None of its fields is required, so only a parse failure or an exception from a helper
 * gives null, and the caller then skips the entry.
 */
fun JsonUtil.Companion.decodeNHDevBindData(jsonStr:String?):NHDevBindData? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val targetDevTypeId = JsonUtil.decodeString(obj, "targetDevTypeId")
        val devTypeName = JsonUtil.decodeNHLabelText(if (obj.has("devTypeName") && !obj.isNull("devTypeName")) obj.getString("devTypeName") else null)
        // devList uses the same absent-means-null, bad-element-skipped rule as the lists in
        // decodeOutDevice; a failure here nulls only devList, not the binding entry.
        val devList = try {
            val ja = obj.getJSONArray("devList")
            val result = mutableListOf<NHDevBindItemInfo>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHDevBindItemInfo(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        NHDevBindData(targetDevTypeId = targetDevTypeId, devTypeName = devTypeName, devList = devList)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHDevBindData; key names here must match those read there for a round trip to
 * keep the data.
 */
fun JsonUtil.Companion.encodeNHDevBindData(model:NHDevBindData?):Any {
    model ?: throw NullPointerException("NHDevBindData is null")
    val obj = JSONObject()
    model.targetDevTypeId?.let { obj.put("targetDevTypeId", it) }
    model.devTypeName?.let { obj.put("devTypeName", JsonUtil.encodeNHLabelText(it)) }
    model.devList?.let { obj.put("devList", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHDevBindItemInfo(e) }) }
    return obj
}
/**
 * Decodes one bound device inside NHDevBindData.devList from three optional keys; any failure
 * yields null and the entry is dropped from devList.
 */
fun JsonUtil.Companion.decodeNHDevBindItemInfo(jsonStr:String?):NHDevBindItemInfo? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val devId = JsonUtil.decodeString(obj, "devId")
        val devName = JsonUtil.decodeNHLabelText(if (obj.has("devName") && !obj.isNull("devName")) obj.getString("devName") else null)
        val addr = JsonUtil.decodeString(obj, "addr")
        NHDevBindItemInfo(devId = devId, devName = devName, addr = addr)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes the same three keys decodeNHDevBindItemInfo reads, omitting null ones.
 */
fun JsonUtil.Companion.encodeNHDevBindItemInfo(model:NHDevBindItemInfo?):Any {
    model ?: throw NullPointerException("NHDevBindItemInfo is null")
    val obj = JSONObject()
    model.devId?.let { obj.put("devId", it) }
    model.devName?.let { obj.put("devName", JsonUtil.encodeNHLabelText(it)) }
    model.addr?.let { obj.put("addr", it) }
    return obj
}
/**
 * Decodes one entry of OutDevice.defendAreaList as an id plus a label-text name.
 */
fun JsonUtil.Companion.decodeDefendArea(jsonStr:String?):DefendArea? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id")
        val name = JsonUtil.decodeNHLabelText(if (obj.has("name") && !obj.isNull("name")) obj.getString("name") else null)
        DefendArea(id = id, name = name)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeDefendArea(model:DefendArea?):Any {
    model ?: throw NullPointerException("DefendArea is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.name?.let { obj.put("name", JsonUtil.encodeNHLabelText(it)) }
    return obj
}
/**
 * Both parts are optional and decoded independently, so a broken picewise value leaves colorful
 * intact and the ColorInfo still non-null.
 */
fun JsonUtil.Companion.decodeColorInfo(jsonStr:String?):ColorInfo? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val picewise = JsonUtil.decodePiceWise(if (obj.has("picewise") && !obj.isNull("picewise")) obj.getString("picewise") else null)
        val colorful = JsonUtil.decodeColorful(if (obj.has("colorful") && !obj.isNull("colorful")) obj.getString("colorful") else null)
        ColorInfo(picewise = picewise, colorful = colorful)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes each non-null part through its own encoder; a ColorInfo with both parts null encodes to
 * an empty object.
 */
fun JsonUtil.Companion.encodeColorInfo(model:ColorInfo?):Any {
    model ?: throw NullPointerException("ColorInfo is null")
    val obj = JSONObject()
    model.picewise?.let { obj.put("picewise", JsonUtil.encodePiceWise(it)) }
    model.colorful?.let { obj.put("colorful", JsonUtil.encodeColorful(it)) }
    return obj
}
/**
 * content is kept as parsed (an object, an array or a string).
 */
fun JsonUtil.Companion.decodeColorLightPlan(jsonStr:String?):ColorLightPlan? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id")
        val name = JsonUtil.decodeNHLabelText(if (obj.has("name") && !obj.isNull("name")) obj.getString("name") else null)
        // type is a nested value decoded by decodeColorLightType; an unreadable type gives null
        // here without failing the plan.
        val type = JsonUtil.decodeColorLightType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)
        val content = JsonUtil.decodeObject(obj, "content")
        ColorLightPlan(id = id, name = name, type = type, content = content)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeColorLightPlan(model:ColorLightPlan?):Any {
    model ?: throw NullPointerException("ColorLightPlan is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.name?.let { obj.put("name", JsonUtil.encodeNHLabelText(it)) }
    // type and name go through the encoders paired with their decoders, while content is put as
    // the stored value with no conversion.
    model.type?.let { obj.put("type", JsonUtil.encodeColorLightType(it)) }
    model.content?.let { obj.put("content", it) }
    return obj
}
/**
 * The scene value sits under "val", as values do elsewhere.
 */
fun JsonUtil.Companion.decodeNHLonSceneData(jsonStr:String?):NHLonSceneData? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // The Kotlin property is value but the JSON key is "val", both here and in
        // encodeNHLonSceneData; renaming one side alone breaks the round trip.
        val value = JsonUtil.decodeString(obj, "val")
        val name = JsonUtil.decodeNHLabelText(if (obj.has("name") && !obj.isNull("name")) obj.getString("name") else null)
        NHLonSceneData(value = value, name = name)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHLonSceneData(model:NHLonSceneData?):Any {
    model ?: throw NullPointerException("NHLonSceneData is null")
    val obj = JSONObject()
    model.value?.let { obj.put("val", it) }
    model.name?.let { obj.put("name", JsonUtil.encodeNHLabelText(it)) }
    return obj
}
/**
 * Decodes one entry of OutDevice.irCodeList. value and codeIndex are read with decodeString like
 * the ids, and status goes through decodeIrLearnStatus; every field is optional.
 */
fun JsonUtil.Companion.decodeIrCode(jsonStr:String?):IrCode? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val opid = JsonUtil.decodeString(obj, "opid")
        val name = JsonUtil.decodeNHLabelText(if (obj.has("name") && !obj.isNull("name")) obj.getString("name") else null)
        val value = JsonUtil.decodeString(obj, "value")
        val codeIndex = JsonUtil.decodeString(obj, "codeIndex")
        val status = JsonUtil.decodeIrLearnStatus(if (obj.has("status") && !obj.isNull("status")) obj.getString("status") else null)
        IrCode(opid = opid, name = name, value = value, codeIndex = codeIndex, status = status)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes the five IrCode keys, omitting null ones, with status passed through encodeIrLearnStatus
 * to mirror its decoding.
 */
fun JsonUtil.Companion.encodeIrCode(model:IrCode?):Any {
    model ?: throw NullPointerException("IrCode is null")
    val obj = JSONObject()
    model.opid?.let { obj.put("opid", it) }
    model.name?.let { obj.put("name", JsonUtil.encodeNHLabelText(it)) }
    model.value?.let { obj.put("value", it) }
    model.codeIndex?.let { obj.put("codeIndex", it) }
    model.status?.let { obj.put("status", JsonUtil.encodeIrLearnStatus(it)) }
    return obj
}
/**
 * customKey and hideList are kept as parsed.
 */
fun JsonUtil.Companion.decodeAppData(jsonStr:String?):AppData? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // isFavorite is enum-like and goes through decodeBoolEnum like the flags on OutDevice,
        // using the same absent-or-null guard.
        val isFavorite = JsonUtil.decodeBoolEnum(if (obj.has("isFavorite") && !obj.isNull("isFavorite")) obj.getString("isFavorite") else null)
        val icon = JsonUtil.decodeString(obj, "icon")
        val customKey = JsonUtil.decodeObject(obj, "customKey")
        val deviceType = JsonUtil.decodeString(obj, "deviceType")
        val hideList = JsonUtil.decodeObject(obj, "hideList")
        val deviceId = JsonUtil.decodeString(obj, "deviceId")
        AppData(isFavorite = isFavorite, icon = icon, customKey = customKey, deviceType = deviceType, hideList = hideList, deviceId = deviceId)
    } catch (e:Exception){
        null
    }
}
/**
 * customKey and hideList are put as stored, without an encoder, matching their untyped reading in
 * decodeAppData.
 */
fun JsonUtil.Companion.encodeAppData(model:AppData?):Any {
    model ?: throw NullPointerException("AppData is null")
    val obj = JSONObject()
    model.isFavorite?.let { obj.put("isFavorite", JsonUtil.encodeBoolEnum(it)) }
    model.icon?.let { obj.put("icon", it) }
    model.customKey?.let { obj.put("customKey", it) }
    model.deviceType?.let { obj.put("deviceType", it) }
    model.hideList?.let { obj.put("hideList", it) }
    model.deviceId?.let { obj.put("deviceId", it) }
    return obj
}
/**
 * Decodes one entry of OutDevice.shortCutList; nameList is stored untyped and linked is a list of
 * NHLinkageEvent values built by decodeNHLinkageEvent.
 */
fun JsonUtil.Companion.decodeShortCut(jsonStr:String?):ShortCut? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id")
        val nameList = JsonUtil.decodeObject(obj, "nameList")
        // Same list rule as elsewhere: an absent or non-array linked gives null, and events that
        // fail to decode are left out of the array.
        val linked = try {
            val ja = obj.getJSONArray("linked")
            val result = mutableListOf<NHLinkageEvent>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHLinkageEvent(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        ShortCut(id = id, nameList = nameList, linked = linked)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes id, nameList as stored, and linked through encodeArray with the linkage-event encoder;
 * null fields are left out.
 */
fun JsonUtil.Companion.encodeShortCut(model:ShortCut?):Any {
    model ?: throw NullPointerException("ShortCut is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.nameList?.let { obj.put("nameList", it) }
    model.linked?.let { obj.put("linked", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHLinkageEvent(e) }) }
    return obj
}
/**
 * Decodes one remote key. pulse and compressedPulse are separate optional strings, so a key may
 * carry either, both or neither, and this decoder does not choose between them.
 */
fun JsonUtil.Companion.decodeIRRemoteKey(jsonStr:String?):IRRemoteKey? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val name = JsonUtil.decodeString(obj, "name")
        val id = JsonUtil.decodeString(obj, "id")
        val displayName = JsonUtil.decodeNHLabelText(if (obj.has("displayName") && !obj.isNull("displayName")) obj.getString("displayName") else null)
        val pulse = JsonUtil.decodeString(obj, "pulse")
        val compressedPulse = JsonUtil.decodeString(obj, "compressedPulse")
        val exts = JsonUtil.decodeObject(obj, "exts")
        IRRemoteKey(name = name, id = id, displayName = displayName, pulse = pulse, compressedPulse = compressedPulse, exts = exts)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes whichever of pulse and compressedPulse is non-null; exts goes out as stored.
 */
fun JsonUtil.Companion.encodeIRRemoteKey(model:IRRemoteKey?):Any {
    model ?: throw NullPointerException("IRRemoteKey is null")
    val obj = JSONObject()
    model.name?.let { obj.put("name", it) }
    model.id?.let { obj.put("id", it) }
    model.displayName?.let { obj.put("displayName", JsonUtil.encodeNHLabelText(it)) }
    model.pulse?.let { obj.put("pulse", it) }
    model.compressedPulse?.let { obj.put("compressedPulse", it) }
    model.exts?.let { obj.put("exts", it) }
    return obj
}
/**
 * Decodes the irRemoteController part of a device. Its keys use decodeIRRemoteKey, the same
 * decoder used by decodeHMIRRemoteController and decodeIRRemote, so a change to the key decoder
 * affects all three.
 */
fun JsonUtil.Companion.decodeIRRemoteController(jsonStr:String?):IRRemoteController? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id")
        val frequency = JsonUtil.decodeString(obj, "frequency")
        val type = JsonUtil.decodeString(obj, "type")
        val exts = JsonUtil.decodeObject(obj, "exts")
        // A failure in the keys array nulls only keys; id, frequency, type and exts are still
        // returned.
        val keys = try {
            val ja = obj.getJSONArray("keys")
            val result = mutableListOf<IRRemoteKey>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeIRRemoteKey(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        IRRemoteController(id = id, frequency = frequency, type = type, exts = exts, keys = keys)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes the controller keys in the same names decodeIRRemoteController reads, with keys encoded
 * by encodeIRRemoteKey.
 */
fun JsonUtil.Companion.encodeIRRemoteController(model:IRRemoteController?):Any {
    model ?: throw NullPointerException("IRRemoteController is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.frequency?.let { obj.put("frequency", it) }
    model.type?.let { obj.put("type", it) }
    model.exts?.let { obj.put("exts", it) }
    model.keys?.let { obj.put("keys", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeIRRemoteKey(e) }) }
    return obj
}
/**
 * Decodes the hmIrRemoteController part of a device: the fields of IRRemoteController plus a
 * device type id, its label name and a brand id, all optional.
 */
fun JsonUtil.Companion.decodeHMIRRemoteController(jsonStr:String?):HMIRRemoteController? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id")
        val frequency = JsonUtil.decodeString(obj, "frequency")
        val type = JsonUtil.decodeString(obj, "type")
        val exts = JsonUtil.decodeObject(obj, "exts")
        val deviceTypeId = JsonUtil.decodeString(obj, "deviceTypeId")
        val deviceTypeName = JsonUtil.decodeNHLabelText(if (obj.has("deviceTypeName") && !obj.isNull("deviceTypeName")) obj.getString("deviceTypeName") else null)
        val brandId = JsonUtil.decodeString(obj, "brandId")
        val keys = try {
            val ja = obj.getJSONArray("keys")
            val result = mutableListOf<IRRemoteKey>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeIRRemoteKey(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        HMIRRemoteController(id = id, frequency = frequency, type = type, exts = exts, deviceTypeId = deviceTypeId, deviceTypeName = deviceTypeName, brandId = brandId, keys = keys)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeHMIRRemoteController; deviceTypeName is a label text and goes through
 * encodeNHLabelText.
 */
fun JsonUtil.Companion.encodeHMIRRemoteController(model:HMIRRemoteController?):Any {
    model ?: throw NullPointerException("HMIRRemoteController is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.frequency?.let { obj.put("frequency", it) }
    model.type?.let { obj.put("type", it) }
    model.exts?.let { obj.put("exts", it) }
    model.deviceTypeId?.let { obj.put("deviceTypeId", it) }
    model.deviceTypeName?.let { obj.put("deviceTypeName", JsonUtil.encodeNHLabelText(it)) }
    model.brandId?.let { obj.put("brandId", it) }
    model.keys?.let { obj.put("keys", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeIRRemoteKey(e) }) }
    return obj
}
/**
 * Decodes a brand as an id and a label-text name; both optional.
 */
fun JsonUtil.Companion.decodeIRBrand(jsonStr:String?):IRBrand? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id")
        val name = JsonUtil.decodeNHLabelText(if (obj.has("name") && !obj.isNull("name")) obj.getString("name") else null)
        IRBrand(id = id, name = name)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeIRBrand(model:IRBrand?):Any {
    model ?: throw NullPointerException("IRBrand is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.name?.let { obj.put("name", JsonUtil.encodeNHLabelText(it)) }
    return obj
}
/**
 * Decodes a remote with id, frequency, type and keys, like IRRemoteController but with no exts key
 * read.
 */
fun JsonUtil.Companion.decodeIRRemote(jsonStr:String?):IRRemote? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id")
        val frequency = JsonUtil.decodeString(obj, "frequency")
        val type = JsonUtil.decodeString(obj, "type")
        val keys = try {
            val ja = obj.getJSONArray("keys")
            val result = mutableListOf<IRRemoteKey>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeIRRemoteKey(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        IRRemote(id = id, frequency = frequency, type = type, keys = keys)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes the four IRRemote keys; keys use the same element encoder as the two controller encoders.
 */
fun JsonUtil.Companion.encodeIRRemote(model:IRRemote?):Any {
    model ?: throw NullPointerException("IRRemote is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.frequency?.let { obj.put("frequency", it) }
    model.type?.let { obj.put("type", it) }
    model.keys?.let { obj.put("keys", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeIRRemoteKey(e) }) }
    return obj
}
/**
 * The panel's controls sit under "controlList" and are kept as their JSON text.
 */
fun JsonUtil.Companion.decodeNHDevicePanel(jsonStr:String?):NHDevicePanel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id")
        // modelTypeId goes through decodeModelTypeId, and appEngineer through decodeBoolEnum, both
        // guarded so an absent key yields null.
        val modelTypeId = JsonUtil.decodeModelTypeId(if (obj.has("modelTypeId") && !obj.isNull("modelTypeId")) obj.getString("modelTypeId") else null)
        val devTypeId = JsonUtil.decodeString(obj, "devTypeId")
        val appEngineer = JsonUtil.decodeBoolEnum(if (obj.has("appEngineer") && !obj.isNull("appEngineer")) obj.getString("appEngineer") else null)
        val devId = JsonUtil.decodeString(obj, "devId")
        val name = JsonUtil.decodeNHLabelText(if (obj.has("name") && !obj.isNull("name")) obj.getString("name") else null)
        // The key is controlList but the property is controlListStr; encodeNHDevicePanel writes it
        // back under "controlList".
        val controlListStr = JsonUtil.decodeString(obj, "controlList")
        // Panel layouts use the usual list rule; a layout entry that fails to decode is left out
        // rather than failing the panel.
        val layoutList = try {
            val ja = obj.getJSONArray("layoutList")
            val result = mutableListOf<NHDevicePanelLayoutList>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHDevicePanelLayoutList(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val icon = JsonUtil.decodeString(obj, "icon")
        NHDevicePanel(id = id, modelTypeId = modelTypeId, devTypeId = devTypeId, appEngineer = appEngineer, devId = devId, name = name, controlListStr = controlListStr, layoutList = layoutList, icon = icon)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHDevicePanel(model:NHDevicePanel?):Any {
    model ?: throw NullPointerException("NHDevicePanel is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.modelTypeId?.let { obj.put("modelTypeId", JsonUtil.encodeModelTypeId(it)) }
    model.devTypeId?.let { obj.put("devTypeId", it) }
    model.appEngineer?.let { obj.put("appEngineer", JsonUtil.encodeBoolEnum(it)) }
    model.devId?.let { obj.put("devId", it) }
    model.name?.let { obj.put("name", JsonUtil.encodeNHLabelText(it)) }
    // JSONTokener.nextValue parses the stored text back into a JSON value, so the control list is
    // written as nested JSON rather than as a quoted string. Malformed text such as "{" makes
    // nextValue throw JSONException, and nothing here catches it, so it leaves
    // encodeNHDevicePanel.
    model.controlListStr?.let { obj.put("controlList", JSONTokener(it).nextValue()) }
    model.layoutList?.let { obj.put("layoutList", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHDevicePanelLayoutList(e) }) }
    model.icon?.let { obj.put("icon", it) }
    return obj
}
/**
 * Decodes one layoutList entry: a panel type paired with a layout; either may be null on its own.
 */
fun JsonUtil.Companion.decodeNHDevicePanelLayoutList(jsonStr:String?):NHDevicePanelLayoutList? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val panelType = JsonUtil.decodeNHPanelType(if (obj.has("panelType") && !obj.isNull("panelType")) obj.getString("panelType") else null)
        val layout = JsonUtil.decodeNHDevicePanelLayout(if (obj.has("layout") && !obj.isNull("layout")) obj.getString("layout") else null)
        NHDevicePanelLayoutList(panelType = panelType, layout = layout)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHDevicePanelLayoutList(model:NHDevicePanelLayoutList?):Any {
    model ?: throw NullPointerException("NHDevicePanelLayoutList is null")
    val obj = JSONObject()
    model.panelType?.let { obj.put("panelType", JsonUtil.encodeNHPanelType(it)) }
    model.layout?.let { obj.put("layout", JsonUtil.encodeNHDevicePanelLayout(it)) }
    return obj
}
/**
 * horizontal and vertical use the same sub-layout decoder, so each orientation fails or succeeds
 * independently.
 */
fun JsonUtil.Companion.decodeNHDevicePanelLayout(jsonStr:String?):NHDevicePanelLayout? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val horizontal = JsonUtil.decodeNHDevicePanelSubLayout(if (obj.has("horizontal") && !obj.isNull("horizontal")) obj.getString("horizontal") else null)
        val vertical = JsonUtil.decodeNHDevicePanelSubLayout(if (obj.has("vertical") && !obj.isNull("vertical")) obj.getString("vertical") else null)
        NHDevicePanelLayout(horizontal = horizontal, vertical = vertical)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHDevicePanelLayout(model:NHDevicePanelLayout?):Any {
    model ?: throw NullPointerException("NHDevicePanelLayout is null")
    val obj = JSONObject()
    model.horizontal?.let { obj.put("horizontal", JsonUtil.encodeNHDevicePanelSubLayout(it)) }
    model.vertical?.let { obj.put("vertical", JsonUtil.encodeNHDevicePanelSubLayout(it)) }
    return obj
}
/**
 * sizeCols and sizeRows are read with decodeInt rather than decodeString; the grid list is read
 * separately, and nothing here ties the grid's length to the two sizes.
 */
fun JsonUtil.Companion.decodeNHDevicePanelSubLayout(jsonStr:String?):NHDevicePanelSubLayout? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val sizeCols = JsonUtil.decodeInt(obj, "sizeCols")
        val sizeRows = JsonUtil.decodeInt(obj, "sizeRows")
        val grid = try {
            val ja = obj.getJSONArray("grid")
            val result = mutableListOf<NHViewLayoutModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHViewLayoutModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        NHDevicePanelSubLayout(sizeCols = sizeCols, sizeRows = sizeRows, grid = grid)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes the two sizes as they are stored and the grid through encodeNHViewLayoutModel per cell;
 * null parts are omitted.
 */
fun JsonUtil.Companion.encodeNHDevicePanelSubLayout(model:NHDevicePanelSubLayout?):Any {
    model ?: throw NullPointerException("NHDevicePanelSubLayout is null")
    val obj = JSONObject()
    model.sizeCols?.let { obj.put("sizeCols", it) }
    model.sizeRows?.let { obj.put("sizeRows", it) }
    model.grid?.let { obj.put("grid", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHViewLayoutModel(e) }) }
    return obj
}
/**
 * Decodes a notice for one device. Unlike OutDevice, areaName and floorName here are label texts
 * decoded with decodeNHLabelText, not plain strings alongside separate Intl keys.
 */
fun JsonUtil.Companion.decodeNHNoticeModel(jsonStr:String?):NHNoticeModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id")
        val nameIntl = JsonUtil.decodeNHLabelText(if (obj.has("nameIntl") && !obj.isNull("nameIntl")) obj.getString("nameIntl") else null)
        val devId = JsonUtil.decodeString(obj, "devId")
        // watchList follows the usual list rule; a watch target that fails to decode is skipped
        // and the rest are kept.
        val watchList = try {
            val ja = obj.getJSONArray("watchList")
            val result = mutableListOf<NHWatchTarget>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHWatchTarget(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val devName = JsonUtil.decodeNHLabelText(if (obj.has("devName") && !obj.isNull("devName")) obj.getString("devName") else null)
        val busId = JsonUtil.decodeString(obj, "busId")
        val conn = JsonUtil.decodeString(obj, "conn")
        val driverId = JsonUtil.decodeString(obj, "driverId")
        val isParent = JsonUtil.decodeBoolEnum(if (obj.has("isParent") && !obj.isNull("isParent")) obj.getString("isParent") else null)
        val irParentDev = JsonUtil.decodeString(obj, "irParentDev")
        val notes = JsonUtil.decodeString(obj, "notes")
        val address = JsonUtil.decodeString(obj, "address")
        val area = JsonUtil.decodeString(obj, "area")
        val areaName = JsonUtil.decodeNHLabelText(if (obj.has("areaName") && !obj.isNull("areaName")) obj.getString("areaName") else null)
        val floor = JsonUtil.decodeString(obj, "floor")
        val floorName = JsonUtil.decodeNHLabelText(if (obj.has("floorName") && !obj.isNull("floorName")) obj.getString("floorName") else null)
        NHNoticeModel(id = id, nameIntl = nameIntl, devId = devId, watchList = watchList, devName = devName, busId = busId, conn = conn, driverId = driverId, isParent = isParent, irParentDev = irParentDev, notes = notes, address = address, area = area, areaName = areaName, floor = floor, floorName = floorName)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes the notice keys read by decodeNHNoticeModel, with label texts, isParent and watchList
 * passed through their paired encoders.
 */
fun JsonUtil.Companion.encodeNHNoticeModel(model:NHNoticeModel?):Any {
    model ?: throw NullPointerException("NHNoticeModel is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.nameIntl?.let { obj.put("nameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.devId?.let { obj.put("devId", it) }
    model.watchList?.let { obj.put("watchList", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHWatchTarget(e) }) }
    model.devName?.let { obj.put("devName", JsonUtil.encodeNHLabelText(it)) }
    model.busId?.let { obj.put("busId", it) }
    model.conn?.let { obj.put("conn", it) }
    model.driverId?.let { obj.put("driverId", it) }
    model.isParent?.let { obj.put("isParent", JsonUtil.encodeBoolEnum(it)) }
    model.irParentDev?.let { obj.put("irParentDev", it) }
    model.notes?.value?.let { obj.put("notes", it) }
    model.address?.let { obj.put("address", it) }
    model.area?.let { obj.put("area", it) }
    model.areaName?.let { obj.put("areaName", JsonUtil.encodeNHLabelText(it)) }
    model.floor?.let { obj.put("floor", it) }
    model.floorName?.let { obj.put("floorName", JsonUtil.encodeNHLabelText(it)) }
    return obj
}
fun JsonUtil.Companion.decodeNHWatchTarget(jsonStr:String?):NHWatchTarget? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // action, valueType, range and each label text are nested values routed through their own
        // decoders, so any one of them may come back null without failing the whole target.
        val action = JsonUtil.decodeNHCPActionType(if (obj.has("action") && !obj.isNull("action")) obj.getString("action") else null)
        val oid = JsonUtil.decodeString(obj, "oid")
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val unit = JsonUtil.decodeNHLabelText(if (obj.has("unit") && !obj.isNull("unit")) obj.getString("unit") else null)
        val showVal = JsonUtil.decodeString(obj, "showVal")
        // The Kotlin property is valueType but the JSON key is "type"; encodeNHWatchTarget writes
        // it back under "type" as well.
        val valueType = JsonUtil.decodeNHCPValueType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)
        val cpName = JsonUtil.decodeNHLabelText(if (obj.has("cpName") && !obj.isNull("cpName")) obj.getString("cpName") else null)
        val defVal = JsonUtil.decodeString(obj, "defVal")
        val range = JsonUtil.decodeNHLinkageActionRange(if (obj.has("range") && !obj.isNull("range")) obj.getString("range") else null)
        val valOptions = try {
            val ja = obj.getJSONArray("valOptions")
            val result = mutableListOf<NHLinkageActionOptions>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHLinkageActionOptions(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val editType = JsonUtil.decodeString(obj, "editType")
        val valRatio = JsonUtil.decodeString(obj, "valRatio")
        // displayMap entries that fail to decode are dropped. Because expression is required in
        // decodeNHNoticeDisplayItem, for entries [{"expression":"a"},{"level":"x"}] only the first
        // survives and displayMap has one item.
        val displayMap = try {
            val ja = obj.getJSONArray("displayMap")
            val result = mutableListOf<NHNoticeDisplayItem>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHNoticeDisplayItem(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        NHWatchTarget(action = action, oid = oid, label = label, unit = unit, showVal = showVal, valueType = valueType, cpName = cpName, defVal = defVal, range = range, valOptions = valOptions, editType = editType, valRatio = valRatio, displayMap = displayMap)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHWatchTarget, writing valueType under "type" and each nested value through its
 * paired encoder.
 */
fun JsonUtil.Companion.encodeNHWatchTarget(model:NHWatchTarget?):Any {
    model ?: throw NullPointerException("NHWatchTarget is null")
    val obj = JSONObject()
    model.action?.let { obj.put("action", JsonUtil.encodeNHCPActionType(it)) }
    model.oid?.let { obj.put("oid", it) }
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.unit?.let { obj.put("unit", JsonUtil.encodeNHLabelText(it)) }
    model.showVal?.let { obj.put("showVal", it) }
    model.valueType?.let { obj.put("type", JsonUtil.encodeNHCPValueType(it)) }
    model.cpName?.let { obj.put("cpName", JsonUtil.encodeNHLabelText(it)) }
    model.defVal?.let { obj.put("defVal", it) }
    model.range?.let { obj.put("range", JsonUtil.encodeNHLinkageActionRange(it)) }
    model.valOptions?.let { obj.put("valOptions", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHLinkageActionOptions(e) }) }
    model.editType?.let { obj.put("editType", it) }
    model.valRatio?.let { obj.put("valRatio", it) }
    model.displayMap?.let { obj.put("displayMap", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHNoticeDisplayItem(e) }) }
    return obj
}
fun JsonUtil.Companion.decodeNHNoticeDisplayItem(jsonStr:String?):NHNoticeDisplayItem? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // expression is the one required field. If decodeString yields null for it, the
        // NullPointerException thrown here is caught below and the whole item becomes null, so the
        // caller's displayMap loop skips it.
        val expression = JsonUtil.decodeString(obj, "expression") ?: throw NullPointerException("Decode failed: NHNoticeDisplayItem.expression, tag: \"expression\"")
        val displayText = JsonUtil.decodeNHLabelText(if (obj.has("displayText") && !obj.isNull("displayText")) obj.getString("displayText") else null)
        val iconAddr = JsonUtil.decodeString(obj, "iconAddr")
        val level = JsonUtil.decodeNHNoticeDisplayLevel(if (obj.has("level") && !obj.isNull("level")) obj.getString("level") else null)
        val extend = JsonUtil.decodeNHControlSeqExtend(if (obj.has("extend") && !obj.isNull("extend")) obj.getString("extend") else null)
        NHNoticeDisplayItem(expression = expression, displayText = displayText, iconAddr = iconAddr, level = level, extend = extend)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHNoticeDisplayItem(model:NHNoticeDisplayItem?):Any {
    model ?: throw NullPointerException("NHNoticeDisplayItem is null")
    val obj = JSONObject()
    // Written without a null check because a decoded item always has an expression; this keeps
    // encoded items readable by decodeNHNoticeDisplayItem.
    obj.put("expression", model.expression)
    model.displayText?.let { obj.put("displayText", JsonUtil.encodeNHLabelText(it)) }
    model.iconAddr?.value?.let { obj.put("iconAddr", it) }
    model.level?.let { obj.put("level", JsonUtil.encodeNHNoticeDisplayLevel(it)) }
    model.extend?.let { obj.put("extend", JsonUtil.encodeNHControlSeqExtend(it)) }
    return obj
}
/**
 * Decodes the display part of a reactor message: the same displayText, iconAddr and level as a
 * notice display item, but no expression or extend, and none required.
 */
fun JsonUtil.Companion.decodeNHReactorMsgDisplayItem(jsonStr:String?):NHReactorMsgDisplayItem? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val displayText = JsonUtil.decodeNHLabelText(if (obj.has("displayText") && !obj.isNull("displayText")) obj.getString("displayText") else null)
        val iconAddr = JsonUtil.decodeString(obj, "iconAddr")
        val level = JsonUtil.decodeNHNoticeDisplayLevel(if (obj.has("level") && !obj.isNull("level")) obj.getString("level") else null)
        NHReactorMsgDisplayItem(displayText = displayText, iconAddr = iconAddr, level = level)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHReactorMsgDisplayItem(model:NHReactorMsgDisplayItem?):Any {
    model ?: throw NullPointerException("NHReactorMsgDisplayItem is null")
    val obj = JSONObject()
    model.displayText?.let { obj.put("displayText", JsonUtil.encodeNHLabelText(it)) }
    model.iconAddr?.value?.let { obj.put("iconAddr", it) }
    model.level?.let { obj.put("level", JsonUtil.encodeNHNoticeDisplayLevel(it)) }
    return obj
}
fun JsonUtil.Companion.decodeNHReactorMsgModel(jsonStr:String?):NHReactorMsgModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // id is required; if it comes back null the thrown NullPointerException is caught below
        // and the message decodes to null.
        val id = JsonUtil.decodeString(obj, "id") ?: throw NullPointerException("Decode failed: NHReactorMsgModel.id, tag: \"id\"")
        val name = JsonUtil.decodeString(obj, "name")
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        // display is also required and covers two cases: the key absent or JSON null, and a
        // present value that its own decoder rejects. Both give null and then the exception, so
        // {"id":"r1"} with no display decodes to null.
        val display = JsonUtil.decodeNHReactorMsgDisplayItem(if (obj.has("display") && !obj.isNull("display")) obj.getString("display") else null) ?: throw NullPointerException("Decode failed: NHReactorMsgModel.display, tag: \"display\"")
        NHReactorMsgModel(id = id, name = name, label = label, display = display)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHReactorMsgModel(model:NHReactorMsgModel?):Any {
    model ?: throw NullPointerException("NHReactorMsgModel is null")
    val obj = JSONObject()
    // id and display are put without null checks, matching the decoder's requirement that both be
    // present.
    obj.put("id", model.id)
    model.name?.value?.let { obj.put("name", it) }
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    obj.put("display", JsonUtil.encodeNHReactorMsgDisplayItem(model.display))
    return obj
}
/**
 * The option's value sits under "val", as values do elsewhere.
 */
fun JsonUtil.Companion.decodeNHLinkageActionOptions(jsonStr:String?):NHLinkageActionOptions? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // Reads the option's value from "val"; encodeNHLinkageActionOptions writes the same key,
        // so both sides must change together.
        val value = JsonUtil.decodeString(obj, "val")
        val name = JsonUtil.decodeNHLabelText(if (obj.has("name") && !obj.isNull("name")) obj.getString("name") else null)
        NHLinkageActionOptions(value = value, name = name)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHLinkageActionOptions(model:NHLinkageActionOptions?):Any {
    model ?: throw NullPointerException("NHLinkageActionOptions is null")
    val obj = JSONObject()
    model.value?.let { obj.put("val", it) }
    model.name?.let { obj.put("name", JsonUtil.encodeNHLabelText(it)) }
    return obj
}
/**
 * Decodes a range whose min and max are both read with decodeString; nothing here parses them as
 * numbers or checks that min is not above max.
 */
fun JsonUtil.Companion.decodeNHLinkageActionRange(jsonStr:String?):NHLinkageActionRange? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val min = JsonUtil.decodeString(obj, "min")
        val max = JsonUtil.decodeString(obj, "max")
        NHLinkageActionRange(min = min, max = max)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes min and max as stored, each omitted when null, so a one-sided range stays one-sided after
 * a round trip.
 */
fun JsonUtil.Companion.encodeNHLinkageActionRange(model:NHLinkageActionRange?):Any {
    model ?: throw NullPointerException("NHLinkageActionRange is null")
    val obj = JSONObject()
    model.min?.let { obj.put("min", it) }
    model.max?.let { obj.put("max", it) }
    return obj
}
