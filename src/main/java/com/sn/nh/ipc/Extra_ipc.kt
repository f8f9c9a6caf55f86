/*
 * Bridges IPC camera playback, intercom calls and microphone control from NHService to
 * vsipManager, handing results back as RxJava Observables. The listener functions store each
 * subscriber's emitter in a top-level map keyed by model id + "_" + targetIPCId, so other code can
 * push errors, messages, info pairs and mic state to it; a new subscription with the same key
 * replaces the earlier emitter. mPlayerIpc records the model and status in controlPointMap and,
 * once per targetIPCId, subscribes to the camera's NMA read so each decoded value reaches
 * vsipManager.putNmaInfo. mGetNmaInfo later reuses controlPointMap to trigger a fresh NMA read.
 */
package com.sn.nh.ipc

import android.view.SurfaceView

import com.sn.nh.Logger
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHIPCPlayerModel
import com.sn.nh.gen.NHNMAInfo
import com.sn.nh.gen.NHReadExpressionModel
import com.sn.nh.gen.NHSpeakButtonModel
import com.sn.nh.gen.decodeNHNMAInfo
import com.sn.nh.model.IsBehindNat
import com.sn.nh.model.NMAInfo
import com.sn.nh.model.NiPlayUrlState
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.JsonUtil

import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

private var LOG_TAG = "IPC-Extra"

val errorMap: HashMap<String, Emitter<Throwable>> = hashMapOf()
/**
 * Keyed by targetIPCId alone, unlike the emitter maps, and filled only when a subscriber
 * subscribes to mPlayerIpc's Observable.
 */
val controlPointMap: HashMap<String, Pair<NHIPCPlayerModel, Map<String, String>>> =
    hashMapOf()
/**
 * A key here stops mPlayerIpc from opening a second NMA subscription for the same camera.
 */
val nmaDisposable = hashMapOf<String, Disposable>()
val msgMap = hashMapOf<String, Emitter<String>>()
val infoMap = hashMapOf<String, Emitter<Pair<Int, Int>>>()
val micMap = hashMapOf<String, Emitter<Pair<Boolean, Throwable?>>>()
val micEnableMap = hashMapOf<String, Emitter<Boolean>>()
val sipCmdObservable = PublishSubject.create<Array<NHControlPointModel>>()

fun NHService.mPlayerIpc(
    model: NHIPCPlayerModel,
    status: Map<String, String>
): Observable<Pair<SurfaceView, NiPlayUrlState>> {
    // Observable.create is lazy, so the map write and play request run once per subscriber, not
    // when mPlayerIpc is called; the emitter lets vsipManager emit the surface and play state.
    val observable = Observable.create<Pair<SurfaceView, NiPlayUrlState>> {
        controlPointMap[model.targetIPCId] = Pair(model, status)
        vsipManager?.requestIPCPlay(
            model.id,
            model.gateway?.nid,
            model.gateway?.did,
            model.targetIPCId,
            it
        )
    }
    // This subscription is made eagerly when mPlayerIpc is called, whether or not the returned
    // Observable is ever subscribed.
    if (!nmaDisposable.containsKey(model.targetIPCId)) {
        val nmaDisposed = model.observeValue(
            NHReadExpressionModel(model.nmaReadSequence ?: emptyArray(), "r0"),
            status
        )
            .subscribe {
                Logger.d(LOG_TAG, "Get Nma Info :" + model.gateway?.did)
                val nmaInfo = JsonUtil.decodeNHNMAInfo(it.toStr())
                val did = model.gateway?.did
                // A null did or a value that does not decode drops that update without error.
                if (did != null && nmaInfo != null) {
                    vsipManager?.putNmaInfo(did, nmaInfo.toNmaInfo(did))
                    Logger.d(LOG_TAG, "IPC Nma Refresh :$nmaInfo")
                }
            }
        nmaDisposable[model.targetIPCId] = nmaDisposed
    }
    return observable
}

fun NHService.mSubscribeErrorListener(model: NHIPCPlayerModel): Observable<Throwable>? {
    return Observable.create<Throwable> {
        val key = model.id + "_" + model.targetIPCId
        errorMap[key] = it
    }
}

fun NHService.mSubscribeMsgListener(model: NHIPCPlayerModel): Observable<String> {
    return Observable.create<String> {
        val key = model.id + "_" + model.targetIPCId
        msgMap[key] = it
    }
}

fun NHService.mSubscribeIPCInfoListener(model: NHIPCPlayerModel): Observable<Pair<Int, Int>> {
    return Observable.create<Pair<Int, Int>> {
        val key = model.id + "_" + model.targetIPCId
        infoMap[key] = it
    }
}

fun NHService.mSubscribeMicListener(model: NHSpeakButtonModel): Observable<Pair<Boolean, Throwable?>> {
    // The speak button is resolved to a player model through the current gateway config; if none
    // matches, the emitter is never stored and this subscriber receives nothing.
    val model = model.toIpcPlayModel()
    return Observable.create<Pair<Boolean, Throwable?>> {
        if (model != null && model is NHIPCPlayerModel) {
            val key = model.id + "_" + model.targetIPCId
            micMap[key] = it
        }
    }
}

fun NHService.mSubscribeMicEnableListener(model: NHSpeakButtonModel): Observable<Boolean> {
    val model = model.toIpcPlayModel()
    return Observable.create<Boolean> {
        if (model != null && model is NHIPCPlayerModel) {
            val key = model.id + "_" + model.targetIPCId
            micEnableMap[key] = it
        }
    }
}

fun NHService.mStopPlayIpc(model: NHIPCPlayerModel) {
    vsipManager?.requestIPCStopPlay(model.id, model.targetIPCId)
}

fun NHService.mSetIPCMuteOn(enable: Boolean) {
    vsipManager?.requestIPCMute(enable)
}

fun NHService.mRequestMegaphone(model: NHSpeakButtonModel, enable: Boolean) {
    // With no matching player model, null id and targetIPCId are passed on.
    val playerModel: NHIPCPlayerModel? = model.toIpcPlayModel()
    if (enable) {
        vsipManager?.requestGetMIC(playerModel?.id, playerModel?.targetIPCId)
    } else {
        vsipManager?.requestCancelMIC(playerModel?.id, playerModel?.targetIPCId)
    }
}

fun mGetNmaInfo(ipcDid: String?) {
    // ipcDid is looked up as a targetIPCId; an unknown or null id does nothing.
    val model = controlPointMap[ipcDid]
    if (model != null) {
        model.first.readValue(model.first.nmaReadSequence ?: emptyArray(), model.second)
    }
}

fun NHNMAInfo.toNmaInfo(did: String): NMAInfo {
    val nmaInfo = NMAInfo()
    nmaInfo.did = did
    nmaInfo.map = niMap
    nmaInfo.idlUrl = niIdlUrl
    nmaInfo.imlUrl = niImlUrl
    nmaInfo.mslUrl = niMslUrl
    // niIsBehindNat is compared with each IsBehindNat key, and any value with no match becomes
    // unknown.
    nmaInfo.isBehindNat = IsBehindNat.values().firstOrNull { it.key == niIsBehindNat } ?: IsBehindNat.unknown
    return nmaInfo
}

fun NHSpeakButtonModel.toIpcPlayModel(): NHIPCPlayerModel? {
    // Case-sensitive match on targetIPCId that takes the first matching control; it returns null
    // if any link in the chain is null.
    return mAccountManager?.nowGateway?.value?.currentConfig?.value?.appModel?.controls?.firstOrNull { it is NHIPCPlayerModel && targetIPCId.equals(it.targetIPCId, false) } as? NHIPCPlayerModel
}

fun NHService.mRequestOpenDoor(): Boolean {
    return vsipManager?.requestOpenDoor() ?: false
}

fun NHService.mRequestAcceptCall(): Observable<Pair<SurfaceView, NiPlayUrlState>> {
    return Observable.create {
        // The emitter is set before accepting, so the accepted call's surface goes to this
        // subscriber; each subscription replaces the previous one.
        vsipManager?.notifyObservable = it
        vsipManager?.requestAcceptCall()
    }
}

fun NHService.mRequestHangUpCall() {
    vsipManager?.requestHangUpCall()
}

/**
 * Returns false when vsipManager is null.
 */
fun NHService.mRequestSpeakerMute(enable: Boolean): Boolean {
    return vsipManager?.requestSpeaker(enable) ?: false
}
