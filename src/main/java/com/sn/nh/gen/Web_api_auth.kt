/*
 * Converts the auth request and reply models to and from org.json objects, and wraps each auth
 * endpoint as a WebApi call that returns an RxJava Observable. Each public WebApi function builds
 * its model from plain arguments and passes it to a private underscore variant. That variant
 * encodes the model, turns the JSONObject into text and posts it through instance.request; both
 * login calls also pass a mapping that decodes the reply with decodeLoginReply. Decoders catch
 * every exception and return null, while encoders throw on a null model. ThirdAppType and
 * VcodeInfoUserExistType travel as integer codes that are parsed from strings on decode.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import com.sn.nh.web.WebApi
import com.sn.nh.web.WebApiMethod
import io.reactivex.Observable
import org.json.JSONObject

fun JsonUtil.Companion.decodeLoginInfo(jsonStr: String?): LoginInfo? {
    try {
        // A null or isCustomNull input returns null before any parsing; malformed JSON throws
        // inside the try and also ends as null.
        if (jsonStr == null || jsonStr.isCustomNull()) { return null }
        val j = JSONObject(jsonStr)
        // Both fields are required, and the NullPointerException thrown here is caught below, so a
        // missing username or password makes the whole decode return null rather than a partial
        // LoginInfo.
        val username = JsonUtil.decodeString(j, "username") ?: throw NullPointerException("Decode failed: LoginInfo.username, tag: \"username\"")
        val password = JsonUtil.decodeString(j, "password") ?: throw NullPointerException("Decode failed: LoginInfo.password, tag: \"password\"")
        return LoginInfo(username, password)
    } catch (e: Exception) { return null }
}

fun JsonUtil.Companion.encodeLoginInfo(model: LoginInfo?): Any {
    // Unlike the decoders, encoders throw on a null model instead of returning null, so callers
    // must pass a built model.
    if (model == null) { throw NullPointerException("LoginInfo is null") }
    val j = JSONObject()
    j.put("username", model.username)
    j.put("password", model.password)
    return j
}

fun JsonUtil.Companion.decodeLoginReply(jsonStr: String?): LoginReply? {
    try {
        if (jsonStr == null || jsonStr.isCustomNull()) { return null }
        val j = JSONObject(jsonStr)
        // Every LoginReply field is optional, so an empty object {} still decodes to a LoginReply
        // with all fields as returned by decodeString and decodeInt for absent keys.
        val nid = JsonUtil.decodeString(j, "nid")
        val accessToken = JsonUtil.decodeString(j, "access_token")
        val extip = JsonUtil.decodeString(j, "extip")
        val wsAddress = JsonUtil.decodeString(j, "ws")
        val expired = JsonUtil.decodeInt(j, "expired")
        return LoginReply(nid, accessToken, extip, wsAddress, expired)
    } catch (e: Exception) { return null }
}

fun JsonUtil.Companion.encodeLoginReply(model: LoginReply?): Any {
    if (model == null) { throw NullPointerException("LoginReply is null") }
    val j = JSONObject()
    // Null fields are left out of the object rather than written as JSON null, so the output only
    // carries the keys that have values.
    model.nid?.let { j.put("nid", it) }
    model.accessToken?.let { j.put("access_token", it) }
    model.extip?.let { j.put("extip", it) }
    model.wsAddress?.let { j.put("ws", it) }
    model.expired?.let { j.put("expired", it.toInt()) }
    return j
}

fun JsonUtil.Companion.decodeThirdAppType(type: String?): ThirdAppType? {
    try {
        // A non-numeric string makes toInt throw, and the catch turns that into null; for example
        // "2" gives WeChat, while "5" and "abc" both give null.
        when (type?.toInt()) {
            1 -> return ThirdAppType.Baidu
            2 -> return ThirdAppType.WeChat
            3 -> return ThirdAppType.QQ
            4 -> return ThirdAppType.WeiBo
            else -> return null
        }
    } catch (e: Exception) { return null }
}

fun JsonUtil.Companion.encodeThirdAppType(model: ThirdAppType?): Int? {
    // This is the inverse of decodeThirdAppType, so Baidu encodes to 1 and decodes back from "1".
    when (model) {
        ThirdAppType.Baidu -> return 1
        ThirdAppType.WeChat -> return 2
        ThirdAppType.QQ -> return 3
        ThirdAppType.WeiBo -> return 4
        else -> return null
    }
}

fun JsonUtil.Companion.decodeLoginThirdP(jsonStr: String?): LoginThirdP? {
    try {
        if (jsonStr == null || jsonStr.isCustomNull()) { return null }
        val j = JSONObject(jsonStr)
        val accessToken = JsonUtil.decodeString(j, "accessToken")
        // The value is read with getString, so a JSON number such as 3 arrives as the text "3" and
        // still maps to QQ; an absent or null key gives a null type instead of a failure.
        val type = JsonUtil.decodeThirdAppType(if (j.has("type") && !j.isNull("type")) j.getString("type") else null)
        val uid = JsonUtil.decodeString(j, "uid")
        return LoginThirdP(accessToken, type, uid)
    } catch (e: Exception) { return null }
}

fun JsonUtil.Companion.encodeLoginThirdP(model: LoginThirdP?): Any {
    if (model == null) { throw NullPointerException("LoginThirdP is null") }
    val j = JSONObject()
    model.accessToken?.let { j.put("accessToken", it) }
    // Type is written as its integer code, not its name, which matches what decodeThirdAppType
    // parses.
    model.type?.let { j.put("type", JsonUtil.encodeThirdAppType(it)) }
    model.uid?.let { j.put("uid", it) }
    return j
}

fun JsonUtil.Companion.decodeRegisterInfo(jsonStr: String?): RegisterInfo? {
    try {
        if (jsonStr == null || jsonStr.isCustomNull()) { return null }
        val j = JSONObject(jsonStr)
        // All three fields are required, so a missing one makes the decode return null.
        val username = JsonUtil.decodeString(j, "username") ?: throw NullPointerException("Decode failed: RegisterInfo.username, tag: \"username\"")
        val vcode = JsonUtil.decodeString(j, "vcode") ?: throw NullPointerException("Decode failed: RegisterInfo.vcode, tag: \"vcode\"")
        val password = JsonUtil.decodeString(j, "password") ?: throw NullPointerException("Decode failed: RegisterInfo.password, tag: \"password\"")
        return RegisterInfo(username, vcode, password)
    } catch (e: Exception) { return null }
}

fun JsonUtil.Companion.encodeRegisterInfo(model: RegisterInfo?): Any {
    if (model == null) { throw NullPointerException("RegisterInfo is null") }
    val j = JSONObject()
    j.put("username", model.username)
    j.put("vcode", model.vcode)
    j.put("password", model.password)
    return j
}

fun JsonUtil.Companion.decodeVcodeInfoUserExistType(type: String?): VcodeInfoUserExistType? {
    try {
        // Code 0 is a valid value here (Ignore), unlike ThirdAppType, whose codes start at 1.
        when (type?.toInt()) {
            0 -> return VcodeInfoUserExistType.Ignore
            1 -> return VcodeInfoUserExistType.BeUser
            2 -> return VcodeInfoUserExistType.NoUser
            else -> return null
        }
    } catch (e: Exception) { return null }
}

fun JsonUtil.Companion.encodeVcodeInfoUserExistType(model: VcodeInfoUserExistType?): Int? {
    when (model) {
        VcodeInfoUserExistType.Ignore -> return 0
        VcodeInfoUserExistType.BeUser -> return 1
        VcodeInfoUserExistType.NoUser -> return 2
        else -> return null
    }
}

fun JsonUtil.Companion.decodeVcodeInfo(jsonStr: String?): VcodeInfo? {
    try {
        if (jsonStr == null || jsonStr.isCustomNull()) { return null }
        val j = JSONObject(jsonStr)
        val phone = JsonUtil.decodeString(j, "phone") ?: throw NullPointerException("Decode failed: VcodeInfo.phone, tag: \"phone\"")
        // Exist is required, so an absent key, a non-numeric value or an unknown code such as "3"
        // makes the whole VcodeInfo decode return null.
        val exist = JsonUtil.decodeVcodeInfoUserExistType(if (j.has("exist") && !j.isNull("exist")) j.getString("exist") else null) ?: throw NullPointerException("Decode failed: VcodeInfo.exist, tag: \"exist\"")
        return VcodeInfo(phone, exist)
    } catch (e: Exception) { return null }
}

fun JsonUtil.Companion.encodeVcodeInfo(model: VcodeInfo?): Any {
    if (model == null) { throw NullPointerException("VcodeInfo is null") }
    val j = JSONObject()
    j.put("phone", model.phone)
    // Exist is written as its integer code, for example BeUser as 1.
    j.put("exist", JsonUtil.encodeVcodeInfoUserExistType(model.exist))
    return j
}

fun JsonUtil.Companion.decodeResetPasswordInfo(jsonStr: String?): ResetPasswordInfo? {
    try {
        if (jsonStr == null || jsonStr.isCustomNull()) { return null }
        val j = JSONObject(jsonStr)
        // The fields and the rules match RegisterInfo, and any missing field yields null.
        val username = JsonUtil.decodeString(j, "username") ?: throw NullPointerException("Decode failed: ResetPasswordInfo.username, tag: \"username\"")
        val vcode = JsonUtil.decodeString(j, "vcode") ?: throw NullPointerException("Decode failed: ResetPasswordInfo.vcode, tag: \"vcode\"")
        val password = JsonUtil.decodeString(j, "password") ?: throw NullPointerException("Decode failed: ResetPasswordInfo.password, tag: \"password\"")
        return ResetPasswordInfo(username, vcode, password)
    } catch (e: Exception) { return null }
}

fun JsonUtil.Companion.encodeResetPasswordInfo(model: ResetPasswordInfo?): Any {
    if (model == null) { throw NullPointerException("ResetPasswordInfo is null") }
    val j = JSONObject()
    j.put("username", model.username)
    j.put("vcode", model.vcode)
    j.put("password", model.password)
    return j
}

//登录
private fun WebApi.Companion._login(parameter: LoginInfo): Observable<LoginReply> {
    // The request body is the JSON text of the LoginInfo, and the mapping lambda turns the reply
    // text into a LoginReply through decodeLoginReply.
    return instance.request(method = WebApiMethod.POST, path = "/api/auth/login", parameter = JsonUtil.encodeLoginInfo(parameter).toString(), mapping = { jsonStr -> JsonUtil.decodeLoginReply(jsonStr) })
}
//登录
fun WebApi.Companion.login(username: String, password: String): Observable<LoginReply> {
    // The public form takes plain strings so callers never build LoginInfo themselves.
    return _login(parameter = LoginInfo(username = username, password = password))
}
//退出
fun WebApi.Companion.logout(): Observable<Unit> {
    // No parameter or mapping is passed, and the Observable carries Unit.
    return instance.request(method = WebApiMethod.POST, path = "/api/auth/logout")
}
//第三方登录
private fun WebApi.Companion._loginThird(parameter: LoginThirdP): Observable<LoginReply> {
    // Third-party login posts to the getLoggedInUser path but reuses decodeLoginReply, so its
    // reply is read with the same keys as password login.
    return instance.request(method = WebApiMethod.POST, path = "/api/auth/getLoggedInUser", parameter = JsonUtil.encodeLoginThirdP(parameter).toString(), mapping = { jsonStr -> JsonUtil.decodeLoginReply(jsonStr) })
}
//第三方登录
fun WebApi.Companion.loginThird(accessToken: String? = null, type: ThirdAppType? = null, uid: String? = null): Observable<LoginReply> {
    // Every argument defaults to null, and encodeLoginThirdP omits null fields, so loginThird()
    // with no arguments posts the text {}.
    return _loginThird(parameter = LoginThirdP(accessToken = accessToken, type = type, uid = uid))
}
//注册
private fun WebApi.Companion._register(parameter: RegisterInfo): Observable<Unit> {
    // No mapping is given, so only the Observable's completion or error carries the outcome.
    return instance.request(method = WebApiMethod.POST, path = "/api/auth/register", parameter = JsonUtil.encodeRegisterInfo(parameter).toString())
}
//注册
fun WebApi.Companion.register(username: String, vcode: String, password: String): Observable<Unit> {
    // The vcode argument is the verification code expected by the register endpoint, passed
    // through unchanged.
    return _register(parameter = RegisterInfo(username = username, vcode = vcode, password = password))
}
//获取验证码
private fun WebApi.Companion._vcode(parameter: VcodeInfo): Observable<Unit> {
    // The body carries the phone and the exist code, for example {"phone":…, "exist":2} for
    // NoUser.
    return instance.request(method = WebApiMethod.POST, path = "/api/auth/vcode", parameter = JsonUtil.encodeVcodeInfo(parameter).toString())
}
//获取验证码
fun WebApi.Companion.vcode(phone: String, exist: VcodeInfoUserExistType): Observable<Unit> {
    // Exist is non-null here, so the encoded body always has an exist code.
    return _vcode(parameter = VcodeInfo(phone = phone, exist = exist))
}
//重置密码
private fun WebApi.Companion._resetPassword(parameter: ResetPasswordInfo): Observable<Unit> {
    // The body has the same shape as the register body: username, vcode and password.
    return instance.request(method = WebApiMethod.POST, path = "/api/auth/resetPassword", parameter = JsonUtil.encodeResetPasswordInfo(parameter).toString())
}
//重置密码
fun WebApi.Companion.resetPassword(username: String, vcode: String, password: String): Observable<Unit> {
    // Mirrors register but targets the resetPassword path, and it returns Unit.
    return _resetPassword(parameter = ResetPasswordInfo(username = username, vcode = vcode, password = password))
}
