package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import com.sn.nh.web.WebApi
import com.sn.nh.web.WebApiMethod
import io.reactivex.Observable
import org.json.JSONObject

/**
 * The request forms the generated API files call by other parameter names; each hands on to
 * WebApi's own request.
 */
// region Web Api request forms
@JvmName("requestUri")
fun <T> WebApi.request(method: WebApiMethod, uri: String, parameter: String? = null, parseResponse: (String?) -> T): Observable<T & Any> {
    return request(method, uri, parameter) { jsonStr: String -> parseResponse(jsonStr) }
}

@JvmName("requestUri")
fun WebApi.request(method: WebApiMethod, uri: String, parameter: String? = null): Observable<Unit> {
    return request(method, path = uri, parameter = parameter)
}

/**
 * Without convert, T is the caller's (Unit?) and the call only completes.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("requestUrl")
fun <T> WebApi.request(method: WebApiMethod, url: String, body: String? = null, convert: ((String) -> T)? = null): Observable<T> {
    return if (convert == null) {
        request(method, path = url, parameter = body) as Observable<T>
    } else {
        request(method, url, body, mapping = convert) as Observable<T>
    }
}

/**
 * address is an absolute base (a third party), so the reply is the raw body.
 */
@Suppress("UNCHECKED_CAST")
fun <T> WebApi.request(method: WebApiMethod, address: String, url: String, body: String?, convert: (String) -> T): Observable<T> {
    return request(method, address, url, body, convert, isHTTPS = false) as Observable<T>
}
// endregion

// region Model function
fun JsonUtil.Companion.encodeUpColorPlan(model: UpColorPlan?): Any {
    model ?: throw NullPointerException("UpColorPlan is null")

    val json = JSONObject()
    model.addr?.let { json.put("addr", it) }
    model.plan?.let { json.put("plan", JsonUtil.encodeArray(it) { subModel -> JsonUtil.encodeColorLightPlan(subModel) }) }
    return json
}

fun JsonUtil.Companion.encodeSaveColorLightPlanP(model: SaveColorLightPlanP?): Any {
    model ?: throw NullPointerException("SaveColorLightPlanP is null")

    val json = JSONObject()
    model.dnid?.let { json.put("dnid", it) }
    model.planData?.let { json.put("planData", JsonUtil.encodeArray(it) { subModel -> JsonUtil.encodeUpColorPlan(subModel) }) }
    return json
}
// endregion

// region Web Api
//刷新会话
fun WebApi.Companion.refreshWebSession(): Observable<Unit> {
    // Sends no body; the server extends the access token's session.
    return getInstance().request(WebApiMethod.POST, "/api/auth/refreshSession")
}

private fun WebApi.Companion._saveColorLightPlan(parameter: SaveColorLightPlanP): Observable<Unit> {
    return getInstance().request(WebApiMethod.POST, "/api/appCfg/saveColorLightPlan", JsonUtil.encodeSaveColorLightPlanP(parameter).toString())
}

//保存彩灯方案
fun WebApi.Companion.saveColorLightPlan(dnid: String, planData: Array<UpColorPlan>): Observable<Unit> {
    return _saveColorLightPlan(SaveColorLightPlanP(dnid = dnid, planData = planData))
}
// endregion
