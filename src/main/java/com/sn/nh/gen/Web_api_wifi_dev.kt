/*
 * Converts device, device-type, configuration-template and notice-model records to and from
 * org.json objects, and wraps the matching POST calls to the /api/appCfg endpoints. Each public
 * WebApi function builds a parameter object from its optional arguments and passes it to a private
 * underscore function. That function encodes the object with the matching encode function, sends
 * the JSON text through WebApi.getInstance().request and, where a reply is expected, parses it
 * with a decode lambda. Record decoders catch every exception and return null. Record encoders
 * throw NullPointerException on a null model and leave out null fields.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.decodeBase64
import com.sn.nh.utils.encodeToBase64
import com.sn.nh.utils.isCustomNull
import com.sn.nh.web.WebApi
import com.sn.nh.web.WebApiMethod
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

/**
 * A null-like input, a malformed string or any failing step gives null instead of an exception.
 * The name is Base64-decoded here and Base64-encoded by encodeSimpleDevice, so it survives a round
 * trip in its plain form.
 */
fun JsonUtil.Companion.decodeSimpleDevice(jsonStr: String?): SimpleDevice? {
	try {
		// The return inside the if leaves the function before JSONObject is built, so the !! is
		// reached only after isCustomNull has rejected the input. If a null still got through, the
		// !! would throw and the catch below would turn that into null.
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val addr = decodeString(obj, "addr")
		val name = decodeString(obj, "name")?.let { it.decodeBase64() }
		val devTypeId = decodeString(obj, "devTypeId")
		val busId = decodeString(obj, "busId")
		// The status sits under the capitalised key "CStatus". It is fetched as a raw string with
		// nhGetString and mapped by decodeBoolEnum. encodeSimpleDevice writes it back with
		// encodeBoolEnum under the same key.
		val cStatus = decodeBoolEnum(obj.nhGetString("CStatus"))
		return SimpleDevice(addr, name, devTypeId, busId, cStatus)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Only non-null fields are put. For example, SimpleDevice(addr = "a1", all else null) becomes
 * {"addr":"a1"}, and decoding that gives back null for the other four fields. The result is typed
 * Any; the request wrappers call toString() on it to get the body text.
 */
fun JsonUtil.Companion.encodeSimpleDevice(model: SimpleDevice?): Any {
	val model = model ?: throw NullPointerException("SimpleDevice is null")
	val obj = JSONObject()
	model.addr?.let { obj.put("addr", it) }
	model.name?.let { obj.put("name", it.encodeToBase64()) }
	model.devTypeId?.let { obj.put("devTypeId", it) }
	model.busId?.let { obj.put("busId", it) }
	model.CStatus?.let { obj.put("CStatus", encodeBoolEnum(it)) }
	return obj
}

/**
 * Nested structures are fetched as strings with nhGetString and passed to their own decoders.
 * Those decoders catch their own errors and return null, so a bad nested value empties only that
 * field and the rest of the DeviceInfo is still built.
 */
fun JsonUtil.Companion.decodeDeviceInfo(jsonStr: String?): DeviceInfo? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val id = decodeString(obj, "id")
		val nameIntl = decodeNHLabelText(obj.nhGetString("nameIntl"))
		val area = decodeString(obj, "area")
		val floor = decodeString(obj, "floor")
		val devTypeId = decodeString(obj, "devTypeId")
		// conf goes through decodeObject rather than decodeString, and encodeDeviceInfo puts it
		// back unchanged.
		val conf = decodeObject(obj, "conf")
		val driver = decodeString(obj, "driver")
		val functionType = decodeString(obj, "functionType")
		val irParentDev = decodeString(obj, "irParentDev")
		val irGroupCode = decodeString(obj, "irGroupCode")
		val appData = decodeAppData(obj.nhGetString("appData"))
		val irRemoteController = decodeIRRemoteController(obj.nhGetString("irRemoteController"))
		// This inner try scopes failures to this one field: a missing key or a non-array value
		// makes shortCutList null without dropping the record. Each element is turned back into
		// text and re-parsed by decodeShortCut. mapNotNull drops elements that fail, so three
		// entries with one bad one give an array of two.
		val shortCutList = try {
			obj.getJSONArray("shortCutList").let {
				(0 until it.length()).mapNotNull { index -> decodeShortCut(it.get(index).toString()) }
			}.toTypedArray()
		} catch (e: Exception) {
			null
		}
		val hmIrRemoteController = decodeHMIRRemoteController(obj.nhGetString("hmIrRemoteController"))
		// Arguments are positional and must follow DeviceInfo's constructor order.
		return DeviceInfo(id, nameIntl, area, floor, devTypeId, conf, driver, functionType, irParentDev, irGroupCode, appData, irRemoteController, shortCutList, hmIrRemoteController)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Mirrors decodeDeviceInfo key for key. Nested records go through their own encoders, so changing
 * a key here without changing it in the decoder breaks round trips.
 */
fun JsonUtil.Companion.encodeDeviceInfo(model: DeviceInfo?): Any {
	val model = model ?: throw NullPointerException("DeviceInfo is null")
	val obj = JSONObject()
	model.id?.let { obj.put("id", it) }
	model.nameIntl?.let { obj.put("nameIntl", encodeNHLabelText(it)) }
	model.area?.let { obj.put("area", it) }
	model.floor?.let { obj.put("floor", it) }
	model.devTypeId?.let { obj.put("devTypeId", it) }
	model.conf?.let { obj.put("conf", it) }
	model.driver?.let { obj.put("driver", it) }
	model.functionType?.let { obj.put("functionType", it) }
	model.irParentDev?.let { obj.put("irParentDev", it) }
	model.irGroupCode?.let { obj.put("irGroupCode", it) }
	model.appData?.let { obj.put("appData", encodeAppData(it)) }
	model.irRemoteController?.let { obj.put("irRemoteController", encodeIRRemoteController(it)) }
	// encodeArray receives encodeShortCut as its per-item encoder, which is the counterpart of
	// decodeShortCut in decodeDeviceInfo.
	model.shortCutList?.let { obj.put("shortCutList", encodeArray(it) { item -> JsonUtil.encodeShortCut(item) }) }
	model.hmIrRemoteController?.let { obj.put("hmIrRemoteController", encodeHMIRRemoteController(it)) }
	return obj
}

/**
 * Parses the body sent by uploadSimpleDevicesToCloud. The device list is decoded item by item with
 * decodeSimpleDevice, and entries that fail are dropped.
 */
fun JsonUtil.Companion.decodeUploadSimpleDevicesToCloudP(jsonStr: String?): UploadSimpleDevicesToCloudP? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val sn = decodeString(obj, "sn")
		val searchDevList = try {
			obj.getJSONArray("searchDevList").let {
				(0 until it.length()).mapNotNull { index -> decodeSimpleDevice(it.get(index).toString()) }
			}.toTypedArray()
		} catch (e: Exception) {
			null
		}
		// The type is read as text and handed to decodeGetDevType, which parses it as an integer.
		// "1" gives zigbee, while "2" or a missing key gives null.
		val type = decodeGetDevType(obj.nhGetString("type"))
		val doApply = decodeString(obj, "doApply")
		return UploadSimpleDevicesToCloudP(sn, searchDevList, type, doApply)
	} catch (e: Exception) {
		return null
	}
}

fun JsonUtil.Companion.encodeUploadSimpleDevicesToCloudP(model: UploadSimpleDevicesToCloudP?): Any {
	val model = model ?: throw NullPointerException("UploadSimpleDevicesToCloudP is null")
	val obj = JSONObject()
	model.sn?.let { obj.put("sn", it) }
	model.searchDevList?.let { obj.put("searchDevList", encodeArray(it) { item -> JsonUtil.encodeSimpleDevice(item) }) }
	// encodeGetDevType returns a number for each of all, zigbee and ipc, so the JSON holds 0, 1 or
	// 4 rather than the enum name.
	model.type?.let { obj.put("type", encodeGetDevType(it)) }
	model.doApply?.let { obj.put("doApply", it) }
	return obj
}

/**
 * devData is decoded with decodeDeviceInfo. Because that function catches its own errors, a broken
 * devData leaves only devData null, and sn and doApply are still returned.
 */
fun JsonUtil.Companion.decodeSaveDeviceInfoP(jsonStr: String?): SaveDeviceInfoP? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val sn = decodeString(obj, "sn")
		val devData = decodeDeviceInfo(obj.nhGetString("devData"))
		val doApply = decodeString(obj, "doApply")
		return SaveDeviceInfoP(sn, devData, doApply)
	} catch (e: Exception) {
		return null
	}
}

/**
 * devData is written as a nested JSONObject built by encodeDeviceInfo.
 */
fun JsonUtil.Companion.encodeSaveDeviceInfoP(model: SaveDeviceInfoP?): Any {
	val model = model ?: throw NullPointerException("SaveDeviceInfoP is null")
	val obj = JSONObject()
	model.sn?.let { obj.put("sn", it) }
	model.devData?.let { obj.put("devData", encodeDeviceInfo(it)) }
	model.doApply?.let { obj.put("doApply", it) }
	return obj
}

/**
 * Decodes the request body for getDeviceInfo. Both keys are plain strings.
 */
fun JsonUtil.Companion.decodeGetDeviceInfoP(jsonStr: String?): GetDeviceInfoP? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val sn = decodeString(obj, "sn")
		val devId = decodeString(obj, "devId")
		return GetDeviceInfoP(sn, devId)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Builds the body sent to /api/appCfg/getDevInfo.
 */
fun JsonUtil.Companion.encodeGetDeviceInfoP(model: GetDeviceInfoP?): Any {
	val model = model ?: throw NullPointerException("GetDeviceInfoP is null")
	val obj = JSONObject()
	model.sn?.let { obj.put("sn", it) }
	model.devId?.let { obj.put("devId", it) }
	return obj
}

/**
 * The name is a label-text value decoded from the raw string under "name", not a plain string.
 */
fun JsonUtil.Companion.decodeDevType(jsonStr: String?): DevType? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val id = decodeString(obj, "id")
		val name = decodeNHLabelText(obj.nhGetString("name"))
		return DevType(id, name)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Inverse of decodeDevType. The name is passed through encodeNHLabelText.
 */
fun JsonUtil.Companion.encodeDevType(model: DevType?): Any {
	val model = model ?: throw NullPointerException("DevType is null")
	val obj = JSONObject()
	model.id?.let { obj.put("id", it) }
	model.name?.let { obj.put("name", encodeNHLabelText(it)) }
	return obj
}

/**
 * Filter fields for the device-type list request. All three are carried as strings.
 */
fun JsonUtil.Companion.decodeGetDevTypeListP(jsonStr: String?): GetDevTypeListP? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val protocolId = decodeString(obj, "protocolId")
		val devTypeId = decodeString(obj, "devTypeId")
		val typeRevisable = decodeString(obj, "typeRevisable")
		return GetDevTypeListP(protocolId, devTypeId, typeRevisable)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Builds the body posted to /api/appCfg/getDevLib. Any filter left null is simply absent.
 */
fun JsonUtil.Companion.encodeGetDevTypeListP(model: GetDevTypeListP?): Any {
	val model = model ?: throw NullPointerException("GetDevTypeListP is null")
	val obj = JSONObject()
	model.protocolId?.let { obj.put("protocolId", it) }
	model.devTypeId?.let { obj.put("devTypeId", it) }
	model.typeRevisable?.let { obj.put("typeRevisable", it) }
	return obj
}

/**
 * icon and functionType are plain strings. nameIntl is decoded as label text.
 */
fun JsonUtil.Companion.decodeFuncType(jsonStr: String?): FuncType? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val functionType = decodeString(obj, "functionType")
		val nameIntl = decodeNHLabelText(obj.nhGetString("nameIntl"))
		val icon = decodeString(obj, "icon")
		return FuncType(functionType, nameIntl, icon)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Inverse of decodeFuncType, using the same three keys.
 */
fun JsonUtil.Companion.encodeFuncType(model: FuncType?): Any {
	val model = model ?: throw NullPointerException("FuncType is null")
	val obj = JSONObject()
	model.functionType?.let { obj.put("functionType", it) }
	model.nameIntl?.let { obj.put("nameIntl", encodeNHLabelText(it)) }
	model.icon?.let { obj.put("icon", it) }
	return obj
}

/**
 * Single-field parameter for the function-type list request.
 */
fun JsonUtil.Companion.decodeGetDevFunctionTypeListP(jsonStr: String?): GetDevFunctionTypeListP? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val devTypeId = decodeString(obj, "devTypeId")
		return GetDevFunctionTypeListP(devTypeId)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Produces {"devTypeId": ...}, or {} when devTypeId is null.
 */
fun JsonUtil.Companion.encodeGetDevFunctionTypeListP(model: GetDevFunctionTypeListP?): Any {
	val model = model ?: throw NullPointerException("GetDevFunctionTypeListP is null")
	val obj = JSONObject()
	model.devTypeId?.let { obj.put("devTypeId", it) }
	return obj
}

/**
 * conf here is an array of DevConfDetail, unlike the conf object inside DeviceInfo. Elements that
 * fail to decode are dropped, and a missing array makes conf null.
 */
fun JsonUtil.Companion.decodeDeviceConfTemplate(jsonStr: String?): DeviceConfTemplate? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val protocolId = decodeString(obj, "protocolId")
		val devTypeId = decodeString(obj, "devTypeId")
		val conf = try {
			obj.getJSONArray("conf").let {
				(0 until it.length()).mapNotNull { index -> decodeDevConfDetail(it.get(index).toString()) }
			}.toTypedArray()
		} catch (e: Exception) {
			null
		}
		// The template is still returned when conf is null, so callers must handle a template with
		// no entries.
		return DeviceConfTemplate(protocolId, devTypeId, conf)
	} catch (e: Exception) {
		return null
	}
}

/**
 * The conf array is encoded item by item with encodeDevConfDetail.
 */
fun JsonUtil.Companion.encodeDeviceConfTemplate(model: DeviceConfTemplate?): Any {
	val model = model ?: throw NullPointerException("DeviceConfTemplate is null")
	val obj = JSONObject()
	model.protocolId?.let { obj.put("protocolId", it) }
	model.devTypeId?.let { obj.put("devTypeId", it) }
	model.conf?.let { obj.put("conf", encodeArray(it) { item -> JsonUtil.encodeDevConfDetail(item) }) }
	return obj
}

/**
 * Decodes the lookup key for a configuration template.
 */
fun JsonUtil.Companion.decodeGetDevConfTemplateP(jsonStr: String?): GetDevConfTemplateP? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val protocolId = decodeString(obj, "protocolId")
		val devTypeId = decodeString(obj, "devTypeId")
		return GetDevConfTemplateP(protocolId, devTypeId)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Builds the body posted to /api/appCfg/getDeviceConfTemplate.
 */
fun JsonUtil.Companion.encodeGetDevConfTemplateP(model: GetDevConfTemplateP?): Any {
	val model = model ?: throw NullPointerException("GetDevConfTemplateP is null")
	val obj = JSONObject()
	model.protocolId?.let { obj.put("protocolId", it) }
	model.devTypeId?.let { obj.put("devTypeId", it) }
	return obj
}

/**
 * Each enum-like field is fetched as a raw string and mapped by its own decoder. A value those
 * decoders do not recognise leaves only that field unset.
 */
fun JsonUtil.Companion.decodeDevConfDetail(jsonStr: String?): DevConfDetail? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val name = decodeString(obj, "name")
		// the value is carried under the short key "val"
		val value = decodeString(obj, "val")
		// The value type, edit type and range are decoded by separate enum decoders. The encoder
		// must use the matching encode function for each one.
		val type = decodeNHCPValueType(obj.nhGetString("type"))
		val editType = decodeNHLinkageEditType(obj.nhGetString("editType"))
		val key = decodeString(obj, "key")
		val range = decodeNHLinkageActionRange(obj.nhGetString("range"))
		// show uses the same bool-enum mapping as CStatus in SimpleDevice.
		val show = decodeBoolEnum(obj.nhGetString("show"))
		// Options are decoded one by one with decodeNHLinkageActionOptions. Bad entries are
		// dropped and a missing array gives null.
		val valOptions = try {
			obj.getJSONArray("valOptions").let {
				(0 until it.length()).mapNotNull { index -> decodeNHLinkageActionOptions(it.get(index).toString()) }
			}.toTypedArray()
		} catch (e: Exception) {
			null
		}
		return DevConfDetail(name, value, type, editType, key, range, show, valOptions)
	} catch (e: Exception) {
		return null
	}
}

/**
 * value is written under "val" so that decodeDevConfDetail reads it back from the same key.
 */
fun JsonUtil.Companion.encodeDevConfDetail(model: DevConfDetail?): Any {
	val model = model ?: throw NullPointerException("DevConfDetail is null")
	val obj = JSONObject()
	model.name?.let { obj.put("name", it) }
	model.value?.let { obj.put("val", it) }
	model.type?.let { obj.put("type", encodeNHCPValueType(it)) }
	model.editType?.let { obj.put("editType", encodeNHLinkageEditType(it)) }
	model.key?.let { obj.put("key", it) }
	model.range?.let { obj.put("range", encodeNHLinkageActionRange(it)) }
	model.show?.let { obj.put("show", encodeBoolEnum(it)) }
	model.valOptions?.let { obj.put("valOptions", encodeArray(it) { item -> JsonUtil.encodeNHLinkageActionOptions(item) }) }
	return obj
}

/**
 * Four fields are label texts: nameIntl, devName, areaName and floorName. The ids and conn are
 * plain strings.
 */
fun JsonUtil.Companion.decodeNHNoticeInfo(jsonStr: String?): NHNoticeInfo? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val id = decodeString(obj, "id")
		val nameIntl = decodeNHLabelText(obj.nhGetString("nameIntl"))
		val devId = decodeString(obj, "devId")
		val devName = decodeNHLabelText(obj.nhGetString("devName"))
		val busId = decodeString(obj, "busId")
		val conn = decodeString(obj, "conn")
		val driverId = decodeString(obj, "driverId")
		val area = decodeString(obj, "area")
		val areaName = decodeNHLabelText(obj.nhGetString("areaName"))
		val floor = decodeString(obj, "floor")
		val floorName = decodeNHLabelText(obj.nhGetString("floorName"))
		return NHNoticeInfo(id, nameIntl, devId, devName, busId, conn, driverId, area, areaName, floor, floorName)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Each label-text field goes through encodeNHLabelText, matching the decoder.
 */
fun JsonUtil.Companion.encodeNHNoticeInfo(model: NHNoticeInfo?): Any {
	val model = model ?: throw NullPointerException("NHNoticeInfo is null")
	val obj = JSONObject()
	model.id?.let { obj.put("id", it) }
	model.nameIntl?.let { obj.put("nameIntl", encodeNHLabelText(it)) }
	model.devId?.let { obj.put("devId", it) }
	model.devName?.let { obj.put("devName", encodeNHLabelText(it)) }
	model.busId?.let { obj.put("busId", it) }
	model.conn?.let { obj.put("conn", it) }
	model.driverId?.let { obj.put("driverId", it) }
	model.area?.let { obj.put("area", it) }
	model.areaName?.let { obj.put("areaName", encodeNHLabelText(it)) }
	model.floor?.let { obj.put("floor", it) }
	model.floorName?.let { obj.put("floorName", encodeNHLabelText(it)) }
	return obj
}

/**
 * Search parameters for the notice-model list.
 */
fun JsonUtil.Companion.decodeGetNoticeModelListP(jsonStr: String?): GetNoticeModelListP? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val sn = decodeString(obj, "sn")
		val searchKey = decodeString(obj, "searchKey")
		return GetNoticeModelListP(sn, searchKey)
	} catch (e: Exception) {
		return null
	}
}

/**
 * A null searchKey is left out of the body entirely.
 */
fun JsonUtil.Companion.encodeGetNoticeModelListP(model: GetNoticeModelListP?): Any {
	val model = model ?: throw NullPointerException("GetNoticeModelListP is null")
	val obj = JSONObject()
	model.sn?.let { obj.put("sn", it) }
	model.searchKey?.let { obj.put("searchKey", it) }
	return obj
}

/**
 * Identifies one notice model by sn and noticeModelId.
 */
fun JsonUtil.Companion.decodeGetNoticeModelDetailP(jsonStr: String?): GetNoticeModelDetailP? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val sn = decodeString(obj, "sn")
		val noticeModelId = decodeString(obj, "noticeModelId")
		return GetNoticeModelDetailP(sn, noticeModelId)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Builds the body posted to /api/appCfg/getNoticeModelInfo.
 */
fun JsonUtil.Companion.encodeGetNoticeModelDetailP(model: GetNoticeModelDetailP?): Any {
	val model = model ?: throw NullPointerException("GetNoticeModelDetailP is null")
	val obj = JSONObject()
	model.sn?.let { obj.put("sn", it) }
	model.noticeModelId?.let { obj.put("noticeModelId", it) }
	return obj
}

/**
 * noticeModelData is decoded with decodeNHNoticeModel, so a bad nested model only nulls that
 * field.
 */
fun JsonUtil.Companion.decodeSaveNoticeModelDetailP(jsonStr: String?): SaveNoticeModelDetailP? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val sn = decodeString(obj, "sn")
		val noticeModelData = decodeNHNoticeModel(obj.nhGetString("noticeModelData"))
		val doApply = decodeString(obj, "doApply")
		return SaveNoticeModelDetailP(sn, noticeModelData, doApply)
	} catch (e: Exception) {
		return null
	}
}

/**
 * The notice model is nested as the object built by encodeNHNoticeModel.
 */
fun JsonUtil.Companion.encodeSaveNoticeModelDetailP(model: SaveNoticeModelDetailP?): Any {
	val model = model ?: throw NullPointerException("SaveNoticeModelDetailP is null")
	val obj = JSONObject()
	model.sn?.let { obj.put("sn", it) }
	model.noticeModelData?.let { obj.put("noticeModelData", encodeNHNoticeModel(it)) }
	model.doApply?.let { obj.put("doApply", it) }
	return obj
}

/**
 * Reply of saveNoticeModelDetail, holding only an id.
 */
fun JsonUtil.Companion.decodeSaveNoticeModelDetailQ(jsonStr: String?): SaveNoticeModelDetailQ? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val id = decodeString(obj, "id")
		return SaveNoticeModelDetailQ(id)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Encoder for the save reply, the inverse of decodeSaveNoticeModelDetailQ.
 */
fun JsonUtil.Companion.encodeSaveNoticeModelDetailQ(model: SaveNoticeModelDetailQ?): Any {
	val model = model ?: throw NullPointerException("SaveNoticeModelDetailQ is null")
	val obj = JSONObject()
	model.id?.let { obj.put("id", it) }
	return obj
}

/**
 * Same two keys as GetNoticeModelDetailP, used for deletion.
 */
fun JsonUtil.Companion.decodeDeleteNoticeModelP(jsonStr: String?): DeleteNoticeModelP? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val sn = decodeString(obj, "sn")
		val noticeModelId = decodeString(obj, "noticeModelId")
		return DeleteNoticeModelP(sn, noticeModelId)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Builds the body posted to /api/appCfg/deleteNoticeModel.
 */
fun JsonUtil.Companion.encodeDeleteNoticeModelP(model: DeleteNoticeModelP?): Any {
	val model = model ?: throw NullPointerException("DeleteNoticeModelP is null")
	val obj = JSONObject()
	model.sn?.let { obj.put("sn", it) }
	model.noticeModelId?.let { obj.put("noticeModelId", it) }
	return obj
}

/**
 * Carries doApply like the other save and delete parameters.
 */
fun JsonUtil.Companion.decodeDeleteOutDeviceP(jsonStr: String?): DeleteOutDeviceP? {
	try {
		val obj = if (isCustomNull(jsonStr)) return null else JSONObject(jsonStr!!)
		val sn = decodeString(obj, "sn")
		val devId = decodeString(obj, "devId")
		val doApply = decodeString(obj, "doApply")
		return DeleteOutDeviceP(sn, devId, doApply)
	} catch (e: Exception) {
		return null
	}
}

/**
 * Builds the body posted to /api/appCfg/deleteDev.
 */
fun JsonUtil.Companion.encodeDeleteOutDeviceP(model: DeleteOutDeviceP?): Any {
	val model = model ?: throw NullPointerException("DeleteOutDeviceP is null")
	val obj = JSONObject()
	model.sn?.let { obj.put("sn", it) }
	model.devId?.let { obj.put("devId", it) }
	model.doApply?.let { obj.put("doApply", it) }
	return obj
}

/**
 * No decoder is passed, so the call is typed Observable<Unit> and carries no reply data. The
 * encoded JSONObject is sent as its toString() text.
 */
private fun WebApi.Companion._uploadSimpleDevicesToCloud(parameter: UploadSimpleDevicesToCloudP): Observable<Unit> = WebApi.getInstance().request(
		WebApiMethod.POST,
		"/api/appCfg/saveSearchDevlist",
		JsonUtil.encodeUploadSimpleDevicesToCloudP(parameter).toString())

/**
 * Every argument defaults to null, and the encoder skips null fields, so only the values the
 * caller supplies reach the request body.
 */
fun WebApi.Companion.uploadSimpleDevicesToCloud(
		sn: String? = null,
		searchDevList: Array<SimpleDevice>? = null,
		type: GetDevType? = null,
		doApply: String? = null
): Observable<Unit> = _uploadSimpleDevicesToCloud(UploadSimpleDevicesToCloudP(sn, searchDevList, type, doApply))

/**
 * Posts the device record nested under "devData". No reply is decoded.
 */
private fun WebApi.Companion._saveDeviceInfo(parameter: SaveDeviceInfoP): Observable<Unit> = WebApi.getInstance().request(
		WebApiMethod.POST,
		"/api/appCfg/saveDevInfo",
		JsonUtil.encodeSaveDeviceInfoP(parameter).toString())

fun WebApi.Companion.saveDeviceInfo(
		sn: String? = null,
		devData: DeviceInfo? = null,
		doApply: String? = null
): Observable<Unit> = _saveDeviceInfo(SaveDeviceInfoP(sn, devData, doApply))

/**
 * The reply is decoded with decodeOutDevice, not decodeDeviceInfo, so the type read back differs
 * from the DeviceInfo that saveDeviceInfo sends.
 */
private fun WebApi.Companion._getDeviceInfo(parameter: GetDeviceInfoP): Observable<OutDevice> = WebApi.getInstance().request(
		WebApiMethod.POST,
		"/api/appCfg/getDevInfo",
		JsonUtil.encodeGetDeviceInfoP(parameter).toString(),
		{ JsonUtil.decodeOutDevice(it) })

fun WebApi.Companion.getDeviceInfo(
		sn: String? = null,
		devId: String? = null
): Observable<OutDevice> = _getDeviceInfo(GetDeviceInfoP(sn, devId))

/**
 * The reply must be a top-level JSON array: JSONArray(jsonStr) throws on any other text. Entries
 * that decodeDevType rejects are dropped, so [{"id":"1"},5] yields one DevType, because "5" is not
 * a JSON object.
 */
private fun WebApi.Companion._getDevTypeList(parameter: GetDevTypeListP): Observable<Array<DevType>> = WebApi.getInstance().request(
		WebApiMethod.POST,
		"/api/appCfg/getDevLib",
		JsonUtil.encodeGetDevTypeListP(parameter).toString(),
		{ jsonStr ->
			JSONArray(jsonStr).let {
				(0 until it.length()).mapNotNull { index -> JsonUtil.decodeDevType(it.get(index).toString()) }
			}.toTypedArray()
		})

fun WebApi.Companion.getDevTypeList(
		protocolId: String? = null,
		devTypeId: String? = null,
		typeRevisable: String? = null
): Observable<Array<DevType>> = _getDevTypeList(GetDevTypeListP(protocolId, devTypeId, typeRevisable))

/**
 * Same array handling as _getDevTypeList, but each entry goes through decodeFuncType.
 */
private fun WebApi.Companion._getDevFunctionTypeList(parameter: GetDevFunctionTypeListP): Observable<Array<FuncType>> = WebApi.getInstance().request(
		WebApiMethod.POST,
		"/api/appCfg/getDevFunctionTypeList",
		JsonUtil.encodeGetDevFunctionTypeListP(parameter).toString(),
		{ jsonStr ->
			JSONArray(jsonStr).let {
				(0 until it.length()).mapNotNull { index -> JsonUtil.decodeFuncType(it.get(index).toString()) }
			}.toTypedArray()
		})

/**
 * A null devTypeId sends an empty JSON object.
 */
fun WebApi.Companion.getDevFunctionTypeList(devTypeId: String? = null): Observable<Array<FuncType>> = _getDevFunctionTypeList(GetDevFunctionTypeListP(devTypeId))

/**
 * The reply is one object decoded by decodeDeviceConfTemplate.
 */
private fun WebApi.Companion._getDevConfTemplate(parameter: GetDevConfTemplateP): Observable<DeviceConfTemplate> = WebApi.getInstance().request(
		WebApiMethod.POST,
		"/api/appCfg/getDeviceConfTemplate",
		JsonUtil.encodeGetDevConfTemplateP(parameter).toString(),
		{ JsonUtil.decodeDeviceConfTemplate(it) })

fun WebApi.Companion.getDevConfTemplate(
		protocolId: String? = null,
		devTypeId: String? = null
): Observable<DeviceConfTemplate> = _getDevConfTemplate(GetDevConfTemplateP(protocolId, devTypeId))

/**
 * Each array entry is decoded with decodeNHNoticeInfo, and entries that fail are skipped.
 */
private fun WebApi.Companion._getNoticeModelList(parameter: GetNoticeModelListP): Observable<Array<NHNoticeInfo>> = WebApi.getInstance().request(
		WebApiMethod.POST,
		"/api/appCfg/getNoticeModelList",
		JsonUtil.encodeGetNoticeModelListP(parameter).toString(),
		{ jsonStr ->
			JSONArray(jsonStr).let {
				(0 until it.length()).mapNotNull { index -> JsonUtil.decodeNHNoticeInfo(it.get(index).toString()) }
			}.toTypedArray()
		})

fun WebApi.Companion.getNoticeModelList(
		sn: String? = null,
		searchKey: String? = null
): Observable<Array<NHNoticeInfo>> = _getNoticeModelList(GetNoticeModelListP(sn, searchKey))

/**
 * Posts to getNoticeModelInfo and parses the reply as an NHNoticeModel.
 */
private fun WebApi.Companion._getNoticeModelDetail(parameter: GetNoticeModelDetailP): Observable<NHNoticeModel> = WebApi.getInstance().request(
		WebApiMethod.POST,
		"/api/appCfg/getNoticeModelInfo",
		JsonUtil.encodeGetNoticeModelDetailP(parameter).toString(),
		{ JsonUtil.decodeNHNoticeModel(it) })

fun WebApi.Companion.getNoticeModelDetail(
		sn: String? = null,
		noticeModelId: String? = null
): Observable<NHNoticeModel> = _getNoticeModelDetail(GetNoticeModelDetailP(sn, noticeModelId))

/**
 * The reply is decoded into SaveNoticeModelDetailQ, whose only field is id.
 */
private fun WebApi.Companion._saveNoticeModelDetail(parameter: SaveNoticeModelDetailP): Observable<SaveNoticeModelDetailQ> = WebApi.getInstance().request(
		WebApiMethod.POST,
		"/api/appCfg/saveNoticeModelInfo",
		JsonUtil.encodeSaveNoticeModelDetailP(parameter).toString(),
		{ JsonUtil.decodeSaveNoticeModelDetailQ(it) })

fun WebApi.Companion.saveNoticeModelDetail(
		sn: String? = null,
		noticeModelData: NHNoticeModel? = null,
		doApply: String? = null
): Observable<SaveNoticeModelDetailQ> = _saveNoticeModelDetail(SaveNoticeModelDetailP(sn, noticeModelData, doApply))

/**
 * Uses the same parameter shape as the detail lookup. No reply is decoded.
 */
private fun WebApi.Companion._deleteNoticeModel(parameter: DeleteNoticeModelP): Observable<Unit> = WebApi.getInstance().request(
		WebApiMethod.POST,
		"/api/appCfg/deleteNoticeModel",
		JsonUtil.encodeDeleteNoticeModelP(parameter).toString())

fun WebApi.Companion.deleteNoticeModel(
		sn: String? = null,
		noticeModelId: String? = null
): Observable<Unit> = _deleteNoticeModel(DeleteNoticeModelP(sn, noticeModelId))

/**
 * Posts to /api/appCfg/deleteDev with sn, devId and doApply. No reply is decoded.
 */
private fun WebApi.Companion._deleteOutDevice(parameter: DeleteOutDeviceP): Observable<Unit> = WebApi.getInstance().request(
		WebApiMethod.POST,
		"/api/appCfg/deleteDev",
		JsonUtil.encodeDeleteOutDeviceP(parameter).toString())

fun WebApi.Companion.deleteOutDevice(
		sn: String? = null,
		devId: String? = null,
		doApply: String? = null
): Observable<Unit> = _deleteOutDevice(DeleteOutDeviceP(sn, devId, doApply))

/**
 * Maps integer codes to enum values: "0" gives all, "1" gives zigbee and "4" gives ipc. A null
 * input skips every branch. Other numbers such as "3" fall through, and non-numeric text such as
 * "x" or " 1" makes toInt throw, which is swallowed. All of these end in null.
 */
fun JsonUtil.Companion.decodeGetDevType(type: String?): GetDevType? {
	try {
		when (type?.toInt()) {
			0 -> return GetDevType.all
			1 -> return GetDevType.zigbee
			4 -> return GetDevType.ipc
		}
	} catch (e: Exception) {
	}
	return null
}

/**
 * Inverse of decodeGetDevType, mapping all, zigbee and ipc to 0, 1 and 4. A null model gives null,
 * and encodeUploadSimpleDevicesToCloudP only calls this for a non-null type.
 */
fun JsonUtil.Companion.encodeGetDevType(model: GetDevType?): Int? {
	when (model) {
		GetDevType.all -> return 0
		GetDevType.zigbee -> return 1
		GetDevType.ipc -> return 4
		null -> {}
	}
	return null
}
