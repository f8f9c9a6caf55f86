/*
 * Connects a remote socket via NHWebClient and a local one via NHLocalClient, as WebApi
 * extensions. On success the callback's init*Connect step resets that side of NHMessageManager,
 * copies nid into it and registers the client's observables under the Remote or Local path, and
 * then connect is set true. Failures go to the error callback. Only the remote path stores its
 * parameters and blocks overlapping attempts.
 */
package com.sn.nh.web

import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.manager.NHMessageManager
import com.sn.nh.model.NHGateway
import com.sn.nh.service.mAccountManager
import com.sn.nh.socket.NHLocalClient
import com.sn.nh.socket.NHWebClient
import com.sn.nh.socket.STOMPClient
import com.sn.nh.utils.Dynamic
import com.sn.nh.utils.MQState
import com.sn.nh.utils.RequestPath
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Code passed to the error callback when the local socket fails, in place of the client's own
 * code; it can only be reassigned inside this file.
 */
var CONNECT_FAIL_CODE = -102
    private set

private val LOG_TAG = WebApi::class.java.canonicalName

fun WebApi.initWebConnect(result: Boolean, code: Int?) {
    if (result) {
        Logger.d(LOG_TAG, "Connect WebSocket Success")
        NHMessageManager.webReset()
        NHMessageManager.nid = nid
        NHMessageManager.addRSMsgRecv(RequestPath.Remote, NHWebClient.instance.rsMsgObservable)
        NHMessageManager.addSMsgRecv(RequestPath.Remote, NHWebClient.instance.sMsgObservable)
    } else {
        Logger.d(LOG_TAG, "Connect WebSocket Failure: " + code)
    }
}

fun WebApi.initLocalConnect(result: Boolean, code: Int?) {
    if (result) {
        Logger.d(LOG_TAG, "Connect LocalWebSocket Success")
        NHMessageManager.localReset()
        NHMessageManager.nid = nid
        NHMessageManager.addRSMsgRecv(RequestPath.Local, NHLocalClient.instance.rsMsgObservable)
        NHMessageManager.addSMsgRecv(RequestPath.Local, NHLocalClient.instance.sMsgObservable)
    } else {
        Logger.d(LOG_TAG, "Connect LocalWebSocket Failure: " + code)
    }
}

private fun WebApi.initMemory(ip: String?, port: Int?, nid: String?, accessToken: String?) {
    this.ip = ip
    this.port = port
    this.nid = nid
    this.accessToken = accessToken
}

fun WebApi.connectWebSocket(ip: String? = null, port: Int? = null, nid: String? = null, accessToken: String? = null, connect: Dynamic<Boolean>, error: STOMPClient.ErrorCallBack) {
    Logger.d(LOG_TAG, "Connect Web-Socket")
    // Each argument left null falls back to the value stored by the last attempt that had all
    // four, so a reconnect can pass only the callbacks.
    val ip = ip ?: this.ip
    val port = port ?: this.port
    val nid = nid ?: this.nid
    val accessToken = accessToken ?: this.accessToken
    // webConnectEnable stays false while an attempt is pending; only the init callback sets it
    // back to true, whatever the outcome.
    if (!webConnectEnable) {
        Logger.w(LOG_TAG, "Connect Repeat !!!")
        return
    }
    if (ip != null && port != null && nid != null && accessToken != null) {
        this.webConnectEnable = false
        initMemory(ip, port, nid, accessToken)
        Logger.d(LOG_TAG, "Start Connect")
        NHWebClient.instance.init(ip, port, nid, accessToken, error) { result, code, reason ->
            Logger.d(LOG_TAG, "WebSocket Connect Result :" + result)
            this.initWebConnect(result, code)
            if (!result) {
                error.error(code, reason)
            } else {
                connect.value = result
            }
            this.webConnectEnable = true
        }
    } else {
        // The token is masked in the log, and the missing values are reported to the caller with
        // the token-mismatch code.
        Logger.w(LOG_TAG, "Connect Fail: ip = " + ip + "; port = " + port + "; nid = " + nid + "; accessToken = " + (if (accessToken != null) "***" else null))
        error.error(MQState.TokenNotMatchError.code, ctx.getString(R.string.error_load_memory_login))
    }
}

/**
 * Clears the local flag on every known gateway; does nothing when the account manager or its
 * gateway list is null.
 */
fun allDeviceLocalOffLine() {
    mAccountManager?.gateways?.value?.forEach { gw: NHGateway ->
        gw.isLocal.value = false
    }
}

fun WebApi.connectLocalSocket(ip: String, port: Int, nid: String, accessToken: String, connect: Dynamic<Boolean>, error: STOMPClient.ErrorCallBack) {
    Logger.d(LOG_TAG, "Connect Local-Socket(" + ip + ":" + port + ")")
    // Every gateway's local flag is cleared before the attempt starts.
    allDeviceLocalOffLine()
    NHLocalClient.instance.init(ip, port, nid, accessToken, error) { result, code, reason ->
        this.initLocalConnect(result, code)
        if (!result) {
            error.error(CONNECT_FAIL_CODE, reason)
        } else {
            connect.value = result
        }
    }
}

/**
 * Appends '?' and URL-encoded key=value pairs joined by '&'; e.g. "/p" with {"a":1,"b":"x y"}
 * gives "/p?a=1&b=x+y". An empty object leaves a trailing '?', and invalid JSON returns the
 * receiver unchanged.
 */
fun String.addURLJsonStr(jsonStr: String): String {
    return try {
        val obj = JSONObject(jsonStr)
        var sb = StringBuffer(this).append("?")
        obj.keys().forEach {
            sb.append(URLEncoder.encode(it, "UTF-8") + "=" + URLEncoder.encode(obj.get(it).toString(), "UTF-8") + "&")
        }
        if (sb.last() == '&') sb = sb.deleteCharAt(sb.length - 1)
        sb.toString()
    } catch (e: Exception) {
        this
    }
}
