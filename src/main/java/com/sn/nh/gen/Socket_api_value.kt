/*
 * Sends control point reads and writes for a view model over the local client or the web client,
 * chosen on each call. readValueInner and changeValueInner wrap their input in a parameter and
 * give localFirst a function of the path. localFirst always calls it for the remote path, and also
 * for the local path when the gateway is local and the local client is connected, handing the
 * local stream the remote one to go on with. Both paths encode the same NHChangeValueParam, with
 * method 1 for reads and 2 for writes.
 */
package com.sn.nh.gen

import com.sn.nh.Logger
import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.model.NHChangeValueParam
import com.sn.nh.model.WaitAdd
import com.sn.nh.model.decodeNHChangeValueParam
import com.sn.nh.model.encodeNHChangeValueParam
import com.sn.nh.socket.NHLocalClient
import com.sn.nh.socket.NHWSClient
import com.sn.nh.socket.NHWebClient
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.NHError
import com.sn.nh.utils.RequestPath
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToErrorWithoutReport
import io.reactivex.Observable

//----------------------------------------------------------------------------------------------------------------------------------------------
// NHWSClient request by method (1 = read, 2 = write), to (gateway, remote only) and module
//----------------------------------------------------------------------------------------------------------------------------------------------
/**
 * A reply that decodes to null fails the request.
 */
@Suppress("UNCHECKED_CAST")
fun <T> NHWSClient.request(method: Int, to: String? = null, module: String, params: String? = null, decoder: (String) -> T?) =
        request(method, to, module, params, decoder as (String) -> (T & Any))

/**
 * The decoder ignores the reply and returns Unit, which is never null, so any reply the client
 * delivers counts as success.
 */
fun NHWSClient.request(method: Int, to: String? = null, module: String, params: String? = null) =
        request(method, to, module, params) { }
//--------------------------------------------- NHWSClient request end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHBaseViewModel extension for reading and writing control points (TBus)
//----------------------------------------------------------------------------------------------------------------------------------------------
private fun NHBaseViewModel.readValueVia(path: RequestPath, parameter: NHChangeValueParam): Observable<Array<NHControlPointModel>> = when (path) {
    RequestPath.Local -> {
        // Only eventSequence of the decoded reply is emitted, so a reply without one fails the
        // read.
        NHLocalClient.instance.request(method = 1, module = "TBus", params = JsonUtil.encodeNHChangeValueParam(parameter).toString()) { JsonUtil.decodeNHChangeValueParam(it)?.eventSequence }
    }
    RequestPath.Remote -> {
        if (this.gateway?.waitAdd == WaitAdd.WaitAdd) {
            // The error is raised only when the stream is subscribed, and no request goes to the
            // web client in this case.
            Observable.create<Array<NHControlPointModel>> { emitter -> emitter.onError(NHError("Gateway is waiting to be added")) }
        } else {
            NHWebClient.instance.request(method = 1, to = this.gateway?.to, module = "TBus", params = JsonUtil.encodeNHChangeValueParam(parameter).toString()) { JsonUtil.decodeNHChangeValueParam(it)?.eventSequence }
        }
    }
}

private fun NHBaseViewModel.changeValueVia(path: RequestPath, parameter: NHChangeValueParam): Observable<Unit> = when (path) {
    RequestPath.Local -> {
        // Writes pass no decoder, so the overload above that yields Unit is used.
        NHLocalClient.instance.request(method = 2, module = "TBus", params = JsonUtil.encodeNHChangeValueParam(parameter).toString())
    }
    RequestPath.Remote -> {
        if (this.gateway?.waitAdd == WaitAdd.WaitAdd) {
            Observable.create<Unit> { emitter -> emitter.onError(NHError("Gateway is waiting to be added")) }
        } else {
            NHWebClient.instance.request(method = 2, to = this.gateway?.to, module = "TBus", params = JsonUtil.encodeNHChangeValueParam(parameter).toString())
        }
    }
}

/**
 * Local-first routing with remote fallback, as the other device calls.
 */
private fun <T> NHBaseViewModel.localFirst(via: (RequestPath) -> Observable<T>): Observable<T> {
    return Observable.create { emitter ->
        this.gateway?.let {
            // The remote observable is built before the connection check so one object serves both
            // branches: as the only route, or as the one handed on from the local stream.
            val remoteFun: Observable<T> = via(RequestPath.Remote)
            // Comparing with true treats a null value like false, so an unknown local state goes
            // remote.
            if (it.isLocal.value == true && NHLocalClient.instance.connect.value == true) {
                via(RequestPath.Local).lineToErrorWithoutReport(emitter) { remoteFun.lineTo(emitter) }
            } else {
                remoteFun.lineTo(emitter)
            }
        } ?: run {
            // A view model with no gateway has nowhere to send to, so the call fails at once
            // without touching either client.
            Logger.w("Python", "BaseViewModel's Gateway is Null, Refuse!!!")
            emitter.onError(NHError("Gateway is Null"))
        }
    }
}

/**
 * Reads the points; the reply's "request" array carries them with their values.
 */
fun NHBaseViewModel.readValueInner(read: Array<NHControlPointModel>): Observable<Array<NHControlPointModel>> {
    val param = NHChangeValueParam(read)
    // param is built once and captured, so the local and remote attempts send the same points.
    return localFirst { path -> readValueVia(path, param) }
}

fun NHBaseViewModel.changeValueInner(param: NHChangeValueParam): Observable<Unit> {
    return localFirst { path -> changeValueVia(path, param) }
}
//--------------------------------------------- NHBaseViewModel extension end ---------------------------------------------
