/*
 * Builds the gateway's local requests for the online device list and the camera list, and turns
 * their JSON answers into arrays of SimpleDevice. Each public call wraps a GetDevType in a
 * parameter object. The encoder turns that object into JSON with an optional "type" key, and the
 * result goes to WebApi.getInstance().request as a string, with GET and a fixed path. The response
 * lambda parses a JSON array one element at a time. The decode functions reverse the encoders and
 * return null on bad input instead of throwing.
 */
package com.sn.nh.model

import com.sn.nh.gen.GetDevType
import com.sn.nh.gen.SimpleDevice
import com.sn.nh.gen.decodeGetDevType
import com.sn.nh.gen.decodeSimpleDevice
import com.sn.nh.gen.encodeGetDevType
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import com.sn.nh.web.WebApi
import com.sn.nh.web.WebApiMethod
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

@kotlin.OptIn(ExperimentalUnsignedTypes::class)
fun JsonUtil.Companion.decodeGetSimpleDevicesFromGwP(jsonStr: String?): GetSimpleDevicesFromGwP? {
    // Stays null when the input counts as custom-null or when JSON parsing throws, because the
    // empty catch swallows every exception.
    var p: GetSimpleDevicesFromGwP? = null
    try {
        if (!isCustomNull(jsonStr)) {
            val obj = JSONObject(jsonStr)
            // A missing or JSON-null "type" key passes null to decodeGetDevType, so what the field
            // holds then depends on that decoder.
            p = GetSimpleDevicesFromGwP(
                type = JsonUtil.decodeGetDevType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)
            )
        }
    } catch (e: Exception) {
    }
    return p
}

@kotlin.OptIn(ExperimentalUnsignedTypes::class)
fun JsonUtil.Companion.encodeGetSimpleDevicesFromGwP(model: GetSimpleDevicesFromGwP?): Any {
    // Unlike the decoder, a null model throws instead of returning null, so callers must always
    // pass a built parameter object.
    if (model == null) {
        throw NullPointerException("GetSimpleDevicesFromGwP is null")
    }
    val obj = JSONObject()
    // A null type leaves the key out, so the encoded parameter is the empty object "{}".
    model.type ?.let { obj.put("type", JsonUtil.encodeGetDevType(it)) }
    return obj
}

/**
 * Follows the same rules as the device-list decoder: it returns null on custom-null input or on
 * any parse failure.
 */
@kotlin.OptIn(ExperimentalUnsignedTypes::class)
fun JsonUtil.Companion.decodeGetIPCFromGwP(jsonStr: String?): GetIPCFromGwP? {
    var p: GetIPCFromGwP? = null
    try {
        if (!isCustomNull(jsonStr)) {
            val obj = JSONObject(jsonStr)
            p = GetIPCFromGwP(
                type = JsonUtil.decodeGetDevType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)
            )
        }
    } catch (e: Exception) {
    }
    return p
}

@kotlin.OptIn(ExperimentalUnsignedTypes::class)
fun JsonUtil.Companion.encodeGetIPCFromGwP(model: GetIPCFromGwP?): Any {
    if (model == null) {
        throw NullPointerException("GetIPCFromGwP is null")
    }
    val obj = JSONObject()
    model.type ?.let { obj.put("type", JsonUtil.encodeGetDevType(it)) }
    return obj
}

private fun WebApi.Companion._getSimpleDevicesFromGw(baseUrl: String?, parameter: GetSimpleDevicesFromGwP?): Observable<Array<SimpleDevice>> {
    // The parameter is encoded to a JSON string before the call. The lambda is the response parser
    // and returns either the device array or null.
    return WebApi.getInstance().request(WebApiMethod.GET, baseUrl, "/getDeviceList", JsonUtil.encodeGetSimpleDevicesFromGwP(parameter).toString(), {subStr: String ->
        try {
            val ja = JSONArray(subStr)
            val result = ArrayList<SimpleDevice>()
            // 0..length-1 is an empty range for an empty array, which gives an empty result.
            // Elements that decode to null are skipped, so three elements with one bad entry give
            // an array of two.
            for(a in 0..ja.length()-1) {
                JsonUtil.decodeSimpleDevice(ja.get(a).toString()) ?.let { t -> result.add(t) }
            }
            // Copies the list into a fixed-size array, keeping the response order.
            Array<SimpleDevice>(result.size) { a -> result[a] }
        } catch (e: Exception) {
            e.printStackTrace()
            // Null from the parser marks a response that is not a JSON array; what request does
            // with it is up to WebApi.
            null
        }
    }, isHTTPS = false)
}

/**
 * 从网关获取在线设备数据列表
 * @param   baseUrl 网关地址
 * @param   type    获取类型
 */
fun WebApi.Companion.getSimpleDevicesFromGw(baseUrl: String?, type: GetDevType?): Observable<Array<SimpleDevice>> {
    // A null type still gives a non-null parameter object, so the encoder's null check never fires
    // on this path.
    return WebApi._getSimpleDevicesFromGw(baseUrl, GetSimpleDevicesFromGwP(type))
}

private fun WebApi.Companion._getIPCFromGw(baseUrl: String?, parameter: GetIPCFromGwP?): Observable<Array<SimpleDevice>> {
    // Uses the same request and parsing as the device list, but calls /searchDeviceList with the
    // camera parameter object.
    return WebApi.getInstance().request(WebApiMethod.GET, baseUrl, "/searchDeviceList", JsonUtil.encodeGetIPCFromGwP(parameter).toString(), {subStr: String ->
        try {
            val ja = JSONArray(subStr)
            val result = ArrayList<SimpleDevice>()
            for(a in 0..ja.length()-1) {
                JsonUtil.decodeSimpleDevice(ja.get(a).toString()) ?.let { t -> result.add(t) }
            }
            Array<SimpleDevice>(result.size) { a -> result[a] }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }, isHTTPS = false)
}

/**
 * 从网关获取在线摄像机数据列表
 * @param   baseUrl 网关地址
 * @param   type    获取类型
 */
fun WebApi.Companion.getIPCFromGw(baseUrl: String?, type: GetDevType?): Observable<Array<SimpleDevice>> {
    // Like getSimpleDevicesFromGw, this wraps a null type instead of rejecting it.
    return WebApi._getIPCFromGw(baseUrl, GetIPCFromGwP(type))
}
