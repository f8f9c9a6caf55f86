package com.sn.nh.service.impl

import android.view.SurfaceView
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHIPCPlayerModel
import com.sn.nh.gen.NHSpeakButtonModel
import com.sn.nh.gen.OutDevice
import com.sn.nh.ipc.mPlayerIpc
import com.sn.nh.ipc.mRequestAcceptCall
import com.sn.nh.ipc.mRequestHangUpCall
import com.sn.nh.ipc.mRequestMegaphone
import com.sn.nh.ipc.mRequestOpenDoor
import com.sn.nh.ipc.mRequestSpeakerMute
import com.sn.nh.ipc.mSetIPCMuteOn
import com.sn.nh.ipc.mStopPlayIpc
import com.sn.nh.ipc.mSubscribeErrorListener
import com.sn.nh.ipc.mSubscribeIPCInfoListener
import com.sn.nh.ipc.mSubscribeMicEnableListener
import com.sn.nh.ipc.mSubscribeMicListener
import com.sn.nh.ipc.mSubscribeMsgListener
import com.sn.nh.model.NiPlayUrlState
import com.sn.nh.service.NHService
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Player calls are keyed by NHIPCPlayerModel and audio calls by NHSpeakButtonModel, while
 * call-control methods take no model.
 */
interface IMPLIPC {
    val mService: NHService

    fun playIpc(model: NHIPCPlayerModel, status: Map<String, String>): Observable<Pair<SurfaceView, NiPlayUrlState>> = mPlayerIpc(mService, model, status)

    fun stopPlayIPC(model: NHIPCPlayerModel) = mStopPlayIpc(mService, model)

    /**
     * Device lookup and command lookup return plain values synchronously, not Observables.
     */
    fun getIpcDevices(sn: String?): List<OutDevice> = mGetIpcDevices(mService, sn)

    fun getIpcSipCmd(sn: String?, ipcId: String?): Array<NHControlPointModel> = mGetIpcCmd(mService, sn, ipcId)

    /**
     * The return type is nullable, so callers must handle a missing error stream.
     */
    fun subscribeErrorListener(model: NHIPCPlayerModel): Observable<Throwable>? = mSubscribeErrorListener(mService, model)

    fun subscribeMsgListener(model: NHIPCPlayerModel): Observable<String> = mSubscribeMsgListener(mService, model)

    fun subscribeIPCInfoListener(model: NHIPCPlayerModel): Observable<Pair<Int, Int>> = mSubscribeIPCInfoListener(mService, model)

    fun requestMegaphone(model: NHSpeakButtonModel, enable: Boolean) = mRequestMegaphone(mService, model, enable)

    fun subscribeMicListner(model: NHSpeakButtonModel): Observable<Pair<Boolean, Throwable?>> = mSubscribeMicListener(mService, model)

    fun subscribeMicEnableListener(model: NHSpeakButtonModel): Observable<Boolean> = mSubscribeMicEnableListener(mService, model)

    /**
     * These call-control methods pass only mService, so no per-player model selects the target.
     */
    fun requestSpeakerMute(enable: Boolean): Boolean = mRequestSpeakerMute(mService, enable)

    fun requestAcceptCall(): Observable<Pair<SurfaceView, NiPlayUrlState>> = mRequestAcceptCall(mService)

    fun requestHangUpCall() = mRequestHangUpCall(mService)

    fun requestOpenDoor(): Boolean = mRequestOpenDoor(mService)

    /**
     * It does not use mService. Returning a PublishSubject rather than an Observable lets callers
     * push values too.
     */
    fun requestGetRingObservable(): PublishSubject<Boolean> = getRingObservable()

    fun setIPCMuteOn(enable: Boolean) = mSetIPCMuteOn(mService, enable)


}
