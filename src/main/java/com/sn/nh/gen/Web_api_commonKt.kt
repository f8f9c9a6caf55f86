/*
 * Converts a handful of request and response models to and from JSON, and wraps each common
 * endpoint as an `Observable`-returning call on `WebApi`. Each `decodeX` parses a string into a
 * model and returns null on any failure, while each `encodeX` builds a `JSONObject` and throws if
 * handed a null model. The web calls build a parameter model, encode it into a POST body string,
 * and pass a `decodeX` lambda to `request`, which turns the response text into the result. The
 * `SetLocationInfoP` functions reuse the `LocationInfo` functions for their nested object.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import com.sn.nh.web.WebApi
import com.sn.nh.web.WebApiMethod
import io.reactivex.Observable
import org.json.JSONObject

/**
 * [JsonUtil] 常用类
 */
// region Model function
fun JsonUtil.Companion.decodeDeviceVersionParams(jsonStr: String?): DeviceVersionParams? {
    // Required fields signal absence by throwing `NullPointerException`. This catch turns that,
    // and any JSON parse error, into a null result, so callers never see an exception from
    // decoding.
    return try {
        // Input that `isCustomNull` rejects returns null at once, without being parsed.
        return if (jsonStr.isCustomNull()) {
            null
        } else {
            val json = JSONObject(jsonStr)
            // If a required tag decodes to null, the throw abandons the whole object, so a partial
            // model is never built.
            val nid = json.decodeString("nid") ?: throw NullPointerException("Decode failed: DeviceVersionParams.nid, tag: \"nid\"")
            val name = json.decodeString("name") ?: throw NullPointerException("Decode failed: DeviceVersionParams.name, tag: \"name\"")
            // Only the hardware version may be missing, and its tag "hardversion" differs from the
            // property name.
            val hVersion = json.decodeString("hardversion")
            val sVersion = json.decodeString("softversion") ?: throw NullPointerException("Decode failed: DeviceVersionParams.sVersion, tag: \"softversion\"")
            DeviceVersionParams(nid, name, hVersion, sVersion)
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeDeviceVersionParams(model: DeviceVersionParams?): Any {
    // Unlike the decoders, a null model is not caught here; the exception reaches the caller of
    // the web function.
    model ?: throw NullPointerException("DeviceVersionParams is null")

    val json = JSONObject()
    json.put("nid", model.nid)
    json.put("name", model.name)
    // A null optional value leaves the key out entirely rather than writing a JSON null.
    model.hVersion?.let { json.put("hardversion", it) }
    json.put("softversion", model.sVersion)
    // The result is a `JSONObject` typed as `Any`; the web functions call `toString()` on it to
    // form the request body.
    return json
}

fun JsonUtil.Companion.decodeTimeInfo(jsonStr: String?): TimeInfo? {
    return try {
        return if (jsonStr.isCustomNull()) {
            null
        } else {
            val json = JSONObject(jsonStr)
            // Only the time zone is required; a response without "tzo" decodes to null even when
            // "utc" and "ts" are present.
            val timeZone = json.decodeString("tzo") ?: throw NullPointerException("Decode failed: TimeInfo.timeZone, tag: \"tzo\"")
            val utcTime = json.decodeString("utc")
            val timeSplit = json.decodeString("ts")
            TimeInfo(timeZone, utcTime, timeSplit)
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeTimeInfo(model: TimeInfo?): Any {
    model ?: throw NullPointerException("TimeInfo is null")

    val json = JSONObject()
    json.put("tzo", model.timeZone)
    // For example, a `TimeInfo` with timeZone "+08:00", null utcTime and timeSplit "x" encodes to
    // {"tzo":"+08:00","ts":"x"}.
    model.utcTime?.let { json.put("utc", it) }
    model.timeSplit?.let { json.put("ts", it) }
    return json
}

fun JsonUtil.Companion.decodeAppVersion(jsonStr: String?): AppVersion? {
    return try {
        return if (jsonStr.isCustomNull()) {
            null
        } else {
            val json = JSONObject(jsonStr)
            // The "additional" tag maps to the `version` property. Every field here is optional,
            // so any parseable object yields an `AppVersion`.
            val version = json.decodeString("additional")
            val description = json.decodeString("description")
            val url = json.decodeString("url")
            val vcode = json.decodeString("vcode")
            AppVersion(version, description, url, vcode)
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeAppVersion(model: AppVersion?): Any {
    model ?: throw NullPointerException("AppVersion is null")

    val json = JSONObject()
    // With all four properties null, the body is just "{}".
    model.version?.let { json.put("additional", it) }
    model.description?.let { json.put("description", it) }
    model.url?.let { json.put("url", it) }
    model.vcode?.let { json.put("vcode", it) }
    return json
}

fun JsonUtil.Companion.decodeGetAppVersionInfoP(jsonStr: String?): GetAppVersionInfoP? {
    return try {
        return if (jsonStr.isCustomNull()) {
            null
        } else {
            val json = JSONObject(jsonStr)
            val name = json.decodeString("name")
            val sv = json.decodeString("sv")
            GetAppVersionInfoP(name, sv)
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeGetAppVersionInfoP(model: GetAppVersionInfoP?): Any {
    model ?: throw NullPointerException("GetAppVersionInfoP is null")

    val json = JSONObject()
    model.name?.let { json.put("name", it) }
    model.sv?.let { json.put("sv", it) }
    return json
}

fun JsonUtil.Companion.decodeLocationInfo(jsonStr: String?): LocationInfo? {
    return try {
        return if (jsonStr.isCustomNull()) {
            null
        } else {
            val json = JSONObject(jsonStr)
            // All three location fields are required, so this decoder and `encodeLocationInfo`
            // write and expect the same three tags.
            val longitude = json.decodeString("longitude") ?: throw NullPointerException("Decode failed: LocationInfo.longitude, tag: \"longitude\"")
            val latitude = json.decodeString("latitude") ?: throw NullPointerException("Decode failed: LocationInfo.latitude, tag: \"latitude\"")
            val locationStr = json.decodeString("location") ?: throw NullPointerException("Decode failed: LocationInfo.locationStr, tag: \"location\"")
            LocationInfo(longitude, latitude, locationStr)
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeLocationInfo(model: LocationInfo?): Any {
    model ?: throw NullPointerException("LocationInfo is null")

    val json = JSONObject()
    json.put("longitude", model.longitude)
    json.put("latitude", model.latitude)
    json.put("location", model.locationStr)
    return json
}

fun JsonUtil.Companion.decodeGetLocationInfoP(jsonStr: String?): GetLocationInfoP? {
    return try {
        return if (jsonStr.isCustomNull()) {
            null
        } else {
            val json = JSONObject(jsonStr)
            val nid = json.decodeString("nid") ?: throw NullPointerException("Decode failed: GetLocationInfoP.nid, tag: \"nid\"")
            val accessToken = json.decodeString("accessToken") ?: throw NullPointerException("Decode failed: GetLocationInfoP.accessToken, tag: \"accessToken\"")
            GetLocationInfoP(nid, accessToken)
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeGetLocationInfoP(model: GetLocationInfoP?): Any {
    model ?: throw NullPointerException("GetLocationInfoP is null")

    val json = JSONObject()
    json.put("nid", model.nid)
    json.put("accessToken", model.accessToken)
    return json
}

fun JsonUtil.Companion.decodeSetLocationInfoP(jsonStr: String?): SetLocationInfoP? {
    return try {
        return if (jsonStr.isCustomNull()) {
            null
        } else {
            val json = JSONObject(jsonStr)
            val nid = json.decodeString("nid") ?: throw NullPointerException("Decode failed: SetLocationInfoP.nid, tag: \"nid\"")
            // The nested value is read with `getString` and handed to `decodeLocationInfo` as a
            // string. An absent or JSON-null key passes null, and a nested decode that yields null
            // fails the outer object.
            val locationInfo = JsonUtil.decodeLocationInfo(if (json.has("locationInfo") && !json.isNull("locationInfo")) json.getString("locationInfo") else null) ?: throw NullPointerException("Decode failed: SetLocationInfoP.locationInfo, tag: \"locationInfo\"")
            // The tag "access_tiken" must match the one written by `encodeSetLocationInfoP`, or a
            // round trip loses this required field.
            val accessTiken = json.decodeString("access_tiken") ?: throw NullPointerException("Decode failed: SetLocationInfoP.accessTiken, tag: \"access_tiken\"")
            SetLocationInfoP(nid, locationInfo, accessTiken)
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeSetLocationInfoP(model: SetLocationInfoP?): Any {
    model ?: throw NullPointerException("SetLocationInfoP is null")

    val json = JSONObject()
    json.put("nid", model.nid)
    // The nested location is written as a `JSONObject` built by `encodeLocationInfo`, which throws
    // if `locationInfo` is null.
    json.put("locationInfo", JsonUtil.encodeLocationInfo(model.locationInfo))
    json.put("access_tiken", model.accessTiken)
    return json
}
// endregion

// region Web Api
private fun WebApi.Companion._getDeviceVersionInfo(parameter: DeviceVersionParams?): Observable<VersionInfo> {
    // The request is a POST with the encoded parameters as its body. The lambda turns the response
    // text into the result model.
    return getInstance().request<VersionInfo?>(WebApiMethod.POST, "/api/common/deviceVersion", JsonUtil.encodeDeviceVersionParams(parameter).toString()) { subStr ->
        JsonUtil.decodeVersionInfo(subStr)
    }
}

/**
 * This public wrapper always builds a non-null parameter object, so the null check in the encoder
 * is not reached through this path.
 */
fun WebApi.Companion.getDeviceVersionInfo(nid: String, name: String, hVersion: String? = null, sVersion: String): Observable<VersionInfo> {
    return _getDeviceVersionInfo(DeviceVersionParams(nid, name, hVersion, sVersion))
}

fun WebApi.Companion.getTimeInfo(): Observable<TimeInfo> {
    // This request sends no body, and its response is decoded as `TimeInfo`.
    return getInstance().request<TimeInfo?>(WebApiMethod.POST, "/api/common/systime") { subStr ->
        JsonUtil.decodeTimeInfo(subStr)
    }
}

private fun WebApi.Companion._getAppVersionInfo(parameter: GetAppVersionInfoP?): Observable<AppVersion> {
    return getInstance().request<AppVersion?>(WebApiMethod.POST, "/api/common/version", JsonUtil.encodeGetAppVersionInfoP(parameter).toString()) { subStr ->
        JsonUtil.decodeAppVersion(subStr)
    }
}

/**
 * With both arguments left at their null defaults, the encoder omits both keys and the body sent
 * is "{}".
 */
fun WebApi.Companion.getAppVersionInfo(name: String? = null, sv: String? = null) = _getAppVersionInfo(GetAppVersionInfoP(name, sv))

private fun WebApi.Companion._getLocationInfo(parameter: GetLocationInfoP?): Observable<LocationInfo> {
    // This call shares its path and method with `_setLocationInfo`; only the body differs between
    // them.
    return getInstance().request<LocationInfo?>(WebApiMethod.POST, "/api/common/location", JsonUtil.encodeGetLocationInfoP(parameter).toString()) { subStr ->
        JsonUtil.decodeLocationInfo(subStr)
    }
}

fun WebApi.Companion.getLocationInfo(nid: String, accessToken: String) = _getLocationInfo(GetLocationInfoP(nid, accessToken))

private fun WebApi.Companion._setLocationInfo(parameter: SetLocationInfoP?): Observable<Unit> {
    // No decoder is passed, so this call yields `Observable<Unit>` and carries no response model.
    return getInstance().request(WebApiMethod.POST, "/api/common/location", JsonUtil.encodeSetLocationInfoP(parameter).toString())
}

/**
 * The caller supplies a complete `LocationInfo`; it is nested into the body under "locationInfo"
 * by `encodeSetLocationInfoP`.
 */
fun WebApi.Companion.setLocationInfo(nid: String, locationInfo: LocationInfo, accessTiken: String) = _setLocationInfo(SetLocationInfoP(nid, locationInfo, accessTiken))
// endregion
