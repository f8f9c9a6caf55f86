/*
 * Converts IR-remote and device-area request and response models to and from JSON, and exposes
 * them as calls on WebApi. Each decoder parses a string into a JSONObject and reads it field by
 * field. It returns null when isCustomNull flags the input, or when any exception is thrown while
 * building the model. Each encoder throws on a null model and writes only the fields that are not
 * null. Each public WebApi function packs its arguments into a parameter model. Its private
 * underscore twin encodes that model as the request body and sends it through
 * WebApi.getInstance(). List responses are split into elements, and each element is passed as text
 * to the matching decoder above.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Constants
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import com.sn.nh.web.WebApi
import com.sn.nh.web.WebApiMethod
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

/**
 * The irDeviceType value is handed to decodeIRType as raw text. It passes null when the key is
 * absent or holds JSON null, so those two cases decode alike. A malformed string makes the
 * JSONObject constructor throw, and the catch below turns that into a null model.
 */
fun JsonUtil.Companion.decodeGetIrBrandListP (jsonStr: String?): GetIrBrandListP? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			return GetIrBrandListP (
				irDeviceType = decodeIRType(if (json.has("irDeviceType") && !json.isNull("irDeviceType")) json.getString("irDeviceType") else null) 
			)
		} catch (e: Exception) {
            return null
        }
	}

/**
 * Returns the JSONObject built here, although the declared type is Any; callers turn it into the
 * body with toString. A model whose fields are all null encodes to an empty object, because each
 * field is written only when present.
 */
fun JsonUtil.Companion.encodeGetIrBrandListP (model: GetIrBrandListP?): Any { 
		if (model == null) {
			throw NullPointerException("GetIrBrandListP is null")
		}
		val json = JSONObject()
		model.irDeviceType?.also { json.put ("irDeviceType", encodeIRType(it)) }
		return json
	}

/**
 * The nested irRemoteController is read as text and decoded by decodeIRRemoteController. An
 * exception while reading any field discards the whole model, not just that field.
 */
fun JsonUtil.Companion.decodeSaveUniversaIRDataP (jsonStr: String?): SaveUniversaIRDataP? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			return SaveUniversaIRDataP (
				sn = decodeString(json, "sn"), 
				devId = decodeString(json, "devId"), 
				irRemoteController = decodeIRRemoteController(if (json.has("irRemoteController") && !json.isNull("irRemoteController")) json.getString("irRemoteController") else null) 
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeSaveUniversaIRDataP (model: SaveUniversaIRDataP?): Any { 
		if (model == null) {
			throw NullPointerException("SaveUniversaIRDataP is null")
		}
		val json = JSONObject()
		model.sn?.also { json.put ("sn", it) }
		model.devId?.also { json.put ("devId", it) }
		// The nested controller is written as whatever encodeIRRemoteController returns, so it
		// mirrors the decode path above.
		model.irRemoteController?.also { json.put ("irRemoteController", encodeIRRemoteController(it)) }
		return json
	}

fun JsonUtil.Companion.decodeGetRemoteControlListP (jsonStr: String?): GetRemoteControlListP? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			// The key names read here must stay equal to those written by
			// encodeGetRemoteControlListP, so that the two round trip.
			return GetRemoteControlListP (
				irDeviceType = decodeIRType(if (json.has("irDeviceType") && !json.isNull("irDeviceType")) json.getString("irDeviceType") else null), 
				irBrandId = decodeString(json, "irBrandId"), 
				provinceId = decodeString(json, "provinceId"), 
				cityId = decodeString(json, "cityId"), 
				serviceProvider = decodeString(json, "serviceProvider")
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeGetRemoteControlListP (model: GetRemoteControlListP?): Any { 
		if (model == null) {
			throw NullPointerException("GetRemoteControlListP is null")
		}
		val json = JSONObject()
		model.irDeviceType?.also { json.put ("irDeviceType", encodeIRType(it)) }
		model.irBrandId?.also { json.put ("irBrandId", it) }
		model.provinceId?.also { json.put ("provinceId", it) }
		model.cityId?.also { json.put ("cityId", it) }
		model.serviceProvider?.also { json.put ("serviceProvider", it) }
		return json
	}

fun JsonUtil.Companion.decodeCityData (jsonStr: String?): CityData? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			// The city label goes through decodeNHLabelText, and encodeCityData writes it back
			// with encodeNHLabelText.
			return CityData (
				city = decodeNHLabelText(if (json.has("city") && !json.isNull("city")) json.getString("city") else null), 
				cityId = decodeString(json, "cityId")
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeCityData (model: CityData?): Any { 
		if (model == null) {
			throw NullPointerException("CityData is null")
		}
		val json = JSONObject()
		model.city?.also { json.put ("city", encodeNHLabelText(it)) }
		model.cityId?.also { json.put ("cityId", it) }
		return json
	}

fun JsonUtil.Companion.decodeProvinceData (jsonStr: String?): ProvinceData? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			return ProvinceData (
				province = decodeNHLabelText(if (json.has("province") && !json.isNull("province")) json.getString("province") else null), 
				provinceId = decodeString(json, "provinceId"), 
				citys = try {
						val ja = json.getJSONArray("cities")
						(0 until ja.length()).mapNotNull { idx ->
							decodeCityData(ja.get(idx).toString())
						}.toTypedArray()
					} catch (e: Exception) {
						null
					} 
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeProvinceData (model: ProvinceData?): Any { 
		if (model == null) {
			throw NullPointerException("ProvinceData is null")
		}
		val json = JSONObject()
		model.province?.also { json.put ("province", encodeNHLabelText(it)) }
		model.provinceId?.also { json.put ("provinceId", it) }
		// A null citys writes no "cities" key. Decoding that output reaches the inner catch, so
		// citys stays null across a round trip.
		model.citys?.also { json.put ("cities", encodeArray(it) { encodeCityData(it) } ) }
		return json
	}

fun JsonUtil.Companion.decodeGetIrCityAreaListP (jsonStr: String?): GetIrCityAreaListP? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			return GetIrCityAreaListP (
				irDeviceType = decodeIRType(if (json.has("irDeviceType") && !json.isNull("irDeviceType")) json.getString("irDeviceType") else null) 
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeGetIrCityAreaListP (model: GetIrCityAreaListP?): Any { 
		if (model == null) {
			throw NullPointerException("GetIrCityAreaListP is null")
		}
		val json = JSONObject()
		model.irDeviceType?.also { json.put ("irDeviceType", encodeIRType(it)) }
		return json
	}

fun JsonUtil.Companion.decodeSTBProvider (jsonStr: String?): STBProvider? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			// A flat model whose three string fields are read and written under the same key
			// names.
			return STBProvider (
				id = decodeString(json, "id"), 
				providerName = decodeString(json, "providerName"), 
				type = decodeString(json, "type")
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeSTBProvider (model: STBProvider?): Any { 
		if (model == null) {
			throw NullPointerException("STBProvider is null")
		}
		val json = JSONObject()
		model.id?.also { json.put ("id", it) }
		model.providerName?.also { json.put ("providerName", it) }
		model.type?.also { json.put ("type", it) }
		return json
	}

fun JsonUtil.Companion.decodeGetSTBServiceProviderListP (jsonStr: String?): GetSTBServiceProviderListP? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			// The request model holds only cityId, so an empty body asks for providers without a
			// city filter only if the server treats it that way.
			return GetSTBServiceProviderListP (
				cityId = decodeString(json, "cityId")
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeGetSTBServiceProviderListP (model: GetSTBServiceProviderListP?): Any { 
		if (model == null) {
			throw NullPointerException("GetSTBServiceProviderListP is null")
		}
		val json = JSONObject()
		model.cityId?.also { json.put ("cityId", it) }
		return json
	}

fun JsonUtil.Companion.decodeSaveHmIRDataP (jsonStr: String?): SaveHmIRDataP? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			// hmRemoteController is decoded as text by decodeHMIRRemoteController, just as
			// irRemoteController is in decodeSaveUniversaIRDataP.
			return SaveHmIRDataP (
				sn = decodeString(json, "sn"), 
				devId = decodeString(json, "devId"), 
				hmRemoteController = decodeHMIRRemoteController(if (json.has("hmRemoteController") && !json.isNull("hmRemoteController")) json.getString("hmRemoteController") else null) 
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeSaveHmIRDataP (model: SaveHmIRDataP?): Any { 
		if (model == null) {
			throw NullPointerException("SaveHmIRDataP is null")
		}
		val json = JSONObject()
		model.sn?.also { json.put ("sn", it) }
		model.devId?.also { json.put ("devId", it) }
		model.hmRemoteController?.also { json.put ("hmRemoteController", encodeHMIRRemoteController(it)) }
		return json
	}

fun JsonUtil.Companion.decodeHmIRResult (jsonStr: String?): HmIRResult? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			// code is kept as a string via decodeString, not as a number.
			return HmIRResult (
				code = decodeString(json, "code"), 
				data = try {
						val ja = json.getJSONArray("data")
						(0 until ja.length()).mapNotNull { idx ->
							decodeHmIRData(ja.get(idx).toString())
						}.toTypedArray()
					} catch (e: Exception) {
						null
					} 
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeHmIRResult (model: HmIRResult?): Any { 
		if (model == null) {
			throw NullPointerException("HmIRResult is null")
		}
		val json = JSONObject()
		model.code?.also { json.put ("code", it) }
		model.data?.also { json.put ("data", encodeArray(it) { encodeHmIRData(it) } ) }
		return json
	}

fun JsonUtil.Companion.decodeHmIRData (jsonStr: String?): HmIRData? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			return HmIRData (
				id = decodeString(json, "id"), 
				rank = decodeString(json, "rank"), 
				type = decodeString(json, "type"), 
				frequency = decodeString(json, "frequency"), 
				exts = decodeString(json, "exts"), 
				supportKeys = try {
						val ja = json.getJSONArray("support_keys")
						(0 until ja.length()).mapNotNull { idx ->
							decodeHmIRSuppotKey(ja.get(idx).toString())
						}.toTypedArray()
					} catch (e: Exception) {
						null
					} 
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeHmIRData (model: HmIRData?): Any { 
		if (model == null) {
			throw NullPointerException("HmIRData is null")
		}
		val json = JSONObject()
		model.id?.also { json.put ("id", it) }
		model.rank?.also { json.put ("rank", it) }
		model.type?.also { json.put ("type", it) }
		model.frequency?.also { json.put ("frequency", it) }
		model.exts?.also { json.put ("exts", it) }
		model.supportKeys?.also { json.put ("support_keys", encodeArray(it) { encodeHmIRSuppotKey(it) } ) }
		return json
	}

fun JsonUtil.Companion.decodeHmIRSuppotKey (jsonStr: String?): HmIRSuppotKey? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			// This model uses snake_case JSON keys ("key_id", "key_name"), unlike the camelCase
			// keys of the platform request models above.
			return HmIRSuppotKey (
				keyId = decodeString(json, "key_id"), 
				keyName = decodeString(json, "key_name")
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeHmIRSuppotKey (model: HmIRSuppotKey?): Any { 
		if (model == null) {
			throw NullPointerException("HmIRSuppotKey is null")
		}
		val json = JSONObject()
		model.keyId?.also { json.put ("key_id", it) }
		model.keyName?.also { json.put ("key_name", it) }
		return json
	}

fun JsonUtil.Companion.decodeGetHmIRDataP (jsonStr: String?): GetHmIRDataP? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			// The keys are snake_case ("type_id", "city_id", "sp_id", "brand_id"), and
			// encodeGetHmIRDataP must write the same names.
			return GetHmIRDataP (
				typeId = decodeString(json, "type_id"), 
				cityId = decodeString(json, "city_id"), 
				spId = decodeString(json, "sp_id"), 
				brandId = decodeString(json, "brand_id")
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeGetHmIRDataP (model: GetHmIRDataP?): Any { 
		if (model == null) {
			throw NullPointerException("GetHmIRDataP is null")
		}
		val json = JSONObject()
		model.typeId?.also { json.put ("type_id", it) }
		model.cityId?.also { json.put ("city_id", it) }
		model.spId?.also { json.put ("sp_id", it) }
		model.brandId?.also { json.put ("brand_id", it) }
		return json
	}

fun JsonUtil.Companion.decodeSaveDevsAreaP (jsonStr: String?): SaveDevsAreaP? { 
		try {
			if (jsonStr.isCustomNull()) {
				return null
			} 
			val json = JSONObject(jsonStr)
			// devIdList is read with decodeObject and held as Any. encodeSaveDevsAreaP puts it
			// back with json.put as it is, so its runtime type sets what is sent.
			return SaveDevsAreaP (
				sn = decodeString(json, "sn"), 
				devIdList = decodeObject(json, "devIdList"), 
				areaId = decodeString(json, "areaId"), 
				doApply = decodeString(json, "doApply")
			)
		} catch (e: Exception) {
            return null
        }
	}

fun JsonUtil.Companion.encodeSaveDevsAreaP (model: SaveDevsAreaP?): Any { 
		if (model == null) {
			throw NullPointerException("SaveDevsAreaP is null")
		}
		val json = JSONObject()
		model.sn?.also { json.put ("sn", it) }
		model.devIdList?.also { json.put ("devIdList", it) }
		model.areaId?.also { json.put ("areaId", it) }
		model.doApply?.also { json.put ("doApply", it) }
		return json
	}

// 获取红外品牌列表
private fun WebApi.Companion._getIrBrandList(parameter: GetIrBrandListP?): Observable<Array<IRBrand>?> {
	// Sends a POST whose body is the JSON text of the encoded parameter. The converter parses the
	// response text as a JSON array and decodes each element with decodeIRBrand, dropping elements
	// that return null. When the text is not an array, it prints the stack trace and returns null
	// instead of throwing.
	return WebApi.getInstance().request(
		WebApiMethod.POST,
		url = "/api/irControl/getIrBrandList",
		body = JsonUtil.encodeGetIrBrandListP(parameter).toString(),
		convert = { 
			return@request try {
				val ja = JSONArray(it)
				(0 until ja.length()).mapNotNull { idx ->
					JsonUtil.decodeIRBrand(ja.get(idx).toString())
				}.toTypedArray()
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		}
	)
}
 
 /**
* 获取红外品牌列表
* @param irDeviceType [IRType]  设备类型
* 
*/ 
public fun WebApi.Companion.getIrBrandList(irDeviceType: IRType? = null): Observable<Array<IRBrand>?> {
	 // The parameter passed on is never null, so the encoder's NullPointerException cannot be
	 // reached from here. Calling with no argument sends "{}", because null fields are left out.
	 return _getIrBrandList(GetIrBrandListP(irDeviceType) ) 
 }

 // 保存通用红外数据
private fun WebApi.Companion._saveUniversaIRData(parameter: SaveUniversaIRDataP?): Observable<Unit?> {
	// No converter is passed, so the response is not decoded here, and the Unit? result comes from
	// how request handles a call without convert.
	return WebApi.getInstance().request(
		WebApiMethod.POST,
		url = "/api/project/setUniversalIRData",
		body = JsonUtil.encodeSaveUniversaIRDataP(parameter).toString()
	)
}
 
 /**
*
* @param sn [String]  设备sn
* @param devId [String]  代理端标识
* @param irRemoteController [IRRemoteController]  设备数据对象
* 
*/ 
public fun WebApi.Companion.saveUniversaIRData(sn: String? = null, devId: String? = null, irRemoteController: IRRemoteController? = null): Observable<Unit?> {
	 // The arguments go into the constructor by position, so their order must match the parameter
	 // order of SaveUniversaIRDataP.
	 return _saveUniversaIRData(SaveUniversaIRDataP(sn, devId, irRemoteController) ) 
 }

 // 编号索引对应遥控器列表-获取三方定义品牌遥控器列表
private fun WebApi.Companion._getRemoteControlList(parameter: GetRemoteControlListP?): Observable<Array<IRRemote>?> {
	return WebApi.getInstance().request(
		WebApiMethod.POST,
		url = "/api/irControl/getIrRemoteControllerList",
		body = JsonUtil.encodeGetRemoteControlListP(parameter).toString(),
		convert = { 
			return@request try {
				// Same array conversion as _getIrBrandList, with each element decoded by
				// decodeIRRemote.
				val ja = JSONArray(it)
				(0 until ja.length()).mapNotNull { idx ->
					JsonUtil.decodeIRRemote(ja.get(idx).toString())
				}.toTypedArray()
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		}
	)
}
 
 /**
* 编号索引对应遥控器列表-获取三方定义品牌遥控器列表
* @param irDeviceType [IRType]  设备类型

* @param irBrandId [String]  设备品牌id

* @param provinceId [String]  省份id

* @param cityId [String]  城市id

* @param serviceProvider [String]  运营商类型

* 
*/ 
public fun WebApi.Companion.getRemoteControlList(irDeviceType: IRType? = null, irBrandId: String? = null, provinceId: String? = null, cityId: String? = null, serviceProvider: String? = null): Observable<Array<IRRemote>?> {
	 // There are five positional arguments. Swapping provinceId and cityId, both strings, would
	 // still compile but send each under the other's key.
	 return _getRemoteControlList(GetRemoteControlListP(irDeviceType, irBrandId, provinceId, cityId, serviceProvider) ) 
 }

 // 获取城市区号列表
private fun WebApi.Companion._getIrCityAreaList(parameter: GetIrCityAreaListP?): Observable<Array<ProvinceData>?> {
	return WebApi.getInstance().request(
		WebApiMethod.POST,
		url = "/api/irControl/getIrCityAreaList",
		body = JsonUtil.encodeGetIrCityAreaListP(parameter).toString(),
		convert = { 
			return@request try {
				// Each array element is a province whose "cities" array is decoded in turn inside
				// decodeProvinceData.
				val ja = JSONArray(it)
				(0 until ja.length()).mapNotNull { idx ->
					JsonUtil.decodeProvinceData(ja.get(idx).toString())
				}.toTypedArray()
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		}
	)
}
 
 /**
* 获取城市区号列表
* @param irDeviceType [IRType]  设备类型
* 
*/ 
public fun WebApi.Companion.getIrCityAreaList(irDeviceType: IRType? = null): Observable<Array<ProvinceData>?> {
	 return _getIrCityAreaList(GetIrCityAreaListP(irDeviceType) ) 
 }

 // 获取机顶盒服务商列表
private fun WebApi.Companion._getSTBServiceProviderList(parameter: GetSTBServiceProviderListP?): Observable<Array<STBProvider>?> {
	return WebApi.getInstance().request(
		WebApiMethod.POST,
		url = "/api/irControl/getSTBServiceProviderList",
		body = JsonUtil.encodeGetSTBServiceProviderListP(parameter).toString(),
		convert = { 
			return@request try {
				// The elements decode through decodeSTBProvider. A non-array response prints the
				// stack trace and gives null.
				val ja = JSONArray(it)
				(0 until ja.length()).mapNotNull { idx ->
					JsonUtil.decodeSTBProvider(ja.get(idx).toString())
				}.toTypedArray()
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		}
	)
}
 
 /**
* 获取机顶盒服务商列表
* @param cityId [String]  城市id
* 
*/ 
public fun WebApi.Companion.getSTBServiceProviderList(cityId: String? = null): Observable<Array<STBProvider>?> {
	 return _getSTBServiceProviderList(GetSTBServiceProviderListP(cityId) ) 
 }

 // 保存第三方红外数据
private fun WebApi.Companion._saveHmIRData(parameter: SaveHmIRDataP?): Observable<Unit?> {
	// Same pattern as _saveUniversaIRData with a different path. The nested controller is encoded
	// by encodeHMIRRemoteController.
	return WebApi.getInstance().request(
		WebApiMethod.POST,
		url = "/api/project/setHmIRData",
		body = JsonUtil.encodeSaveHmIRDataP(parameter).toString()
	)
}
 
 /**
*
* @param sn [String]  设备sn
* @param devId [String]  代理端标识
* @param hmRemoteController [HMIRRemoteController] 
* 
*/ 
public fun WebApi.Companion.saveHmIRData(sn: String? = null, devId: String? = null, hmRemoteController: HMIRRemoteController? = null): Observable<Unit?> {
	 return _saveHmIRData(SaveHmIRDataP(sn, devId, hmRemoteController) ) 
 }

 // 获取第三方红外遥控器数据
private fun WebApi.Companion._getHmIRData(parameter: GetHmIRDataP?): Observable<HmIRResult?> {
	// This is the only call here that uses GET and passes an explicit address,
	// Constants.HM_WEB_URL; the other calls pass no address. The body is still the JSON text of
	// GetHmIRDataP. The converter returns decodeHmIRResult's result directly, which is null for a
	// flagged or unparseable response, with no stack trace printed.
	return WebApi.getInstance().request(
		WebApiMethod.GET,
		address = Constants.HM_WEB_URL,
		url = "/app/hameHelper/Interface/home/getAllRemoteController.php",
		body = JsonUtil.encodeGetHmIRDataP(parameter).toString(),
		convert = { 
			return@request JsonUtil.decodeHmIRResult(it)
		}
	)
}
 
 /**
* 获取第三方红外遥控器数据
* @param typeId [String]  类型id
* @param cityId [String]  城市id
* @param spId [String]  服务商id
* @param brandId [String]  品牌id
* 
*/ 
public fun WebApi.Companion.getHmIRData(typeId: String? = null, cityId: String? = null, spId: String? = null, brandId: String? = null): Observable<HmIRResult?> {
	 // All four ids default to null, and a null id is left out of the encoded body rather than
	 // sent as JSON null.
	 return _getHmIRData(GetHmIRDataP(typeId, cityId, spId, brandId) ) 
 }

 // 设置多个设备区域地址
private fun WebApi.Companion._saveDevsArea(parameter: SaveDevsAreaP?): Observable<Unit?> {
	// Like the other save calls, it passes no converter, so only the encoded SaveDevsAreaP reaches
	// the server and nothing is decoded here.
	return WebApi.getInstance().request(
		WebApiMethod.POST,
		url = "/api/appCfg/saveDevArea",
		body = JsonUtil.encodeSaveDevsAreaP(parameter).toString()
	)
}
 
 /**
* 设置多个设备区域地址
* @param sn [String]  设备sn
* @param devIdList [Any]  多设备id列表
* @param areaId [String]  区域id
* @param doApply [String]  是否应用到对应成员
* 
*/ 
public fun WebApi.Companion.saveDevsArea(sn: String? = null, devIdList: Any? = null, areaId: String? = null, doApply: String? = null): Observable<Unit?> {
	 // devIdList is typed Any, so the caller picks its shape. doApply is passed as a string, not a
	 // boolean.
	 return _saveDevsArea(SaveDevsAreaP(sn, devIdList, areaId, doApply) ) 
 }
