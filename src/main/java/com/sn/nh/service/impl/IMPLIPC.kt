/*
 * Forwards IP camera playback and call controls to NHService, mostly through extension functions
 * from the ipc package. Playback, its stop call and its error, message and info listeners are
 * keyed by an NHIPCPlayerModel. Talk features are keyed by an NHSpeakButtonModel, while call, door
 * and speaker controls take no model.
 */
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

interface IMPLIPC {
    val mService: NHService

    /**
     * Emits a pair of the SurfaceView for the stream and its NiPlayUrlState; status is handed on
     * unchanged as a String map.
     */
    fun playIpc(model: NHIPCPlayerModel, status: Map<String, String>): Observable<Pair<SurfaceView, NiPlayUrlState>> = mService.mPlayerIpc(model, status)

    fun stopPlayIPC(model: NHIPCPlayerModel) = mService.mStopPlayIpc(model)

    fun getIpcDevices(sn: String?): List<OutDevice> = mService.mGetIpcDevices(sn)

    fun getIpcSipCmd(sn: String?, ipcId: String?): Array<NHControlPointModel> = mService.mGetIpcCmd(sn, ipcId)

    /**
     * Unlike the other listeners this return type is nullable, so callers must check for null
     * before subscribing.
     */
    fun subscribeErrorListener(model: NHIPCPlayerModel): Observable<Throwable>? = mService.mSubscribeErrorListener(model)

    fun subscribeMsgListener(model: NHIPCPlayerModel): Observable<String> = mService.mSubscribeMsgListener(model)

    fun subscribeIPCInfoListener(model: NHIPCPlayerModel): Observable<Pair<Int, Int>> = mService.mSubscribeIPCInfoListener(model)

    fun requestMegaphone(model: NHSpeakButtonModel, enable: Boolean) = mService.mRequestMegaphone(model, enable)

    fun subscribeMicListner(model: NHSpeakButtonModel): Observable<Pair<Boolean, Throwable?>> = mService.mSubscribeMicListener(model)

    fun subscribeMicEnableListener(model: NHSpeakButtonModel): Observable<Boolean> = mService.mSubscribeMicEnableListener(model)

    fun requestSpeakerMute(enable: Boolean): Boolean = mService.mRequestSpeakerMute(enable)

    /**
     * Accepting a call yields the same SurfaceView and state pair as playIpc.
     */
    fun requestAcceptCall(): Observable<Pair<SurfaceView, NiPlayUrlState>> = mService.mRequestAcceptCall()

    fun requestHangUpCall() = mService.mRequestHangUpCall()

    fun requestOpenDoor(): Boolean = mService.mRequestOpenDoor()

    /**
     * Unlike every other method here, this one does not go through mService but returns the
     * subject from getRingObservable.
     */
    fun requestGetRingObservable(): PublishSubject<Boolean> = getRingObservable()

    fun setIPCMuteOn(enable: Boolean) = mService.mSetIPCMuteOn(enable)


}
