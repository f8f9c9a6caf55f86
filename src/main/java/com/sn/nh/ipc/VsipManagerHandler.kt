/*
 * Runs the work VsipManager queues, dispatching on the manager's WHAT_* codes on the Looper of the
 * thread that created it. Most branches call back into manager methods: account add and delete,
 * play, stop, mute, speaker and retries. A few act directly, ending all calls, pushing signal
 * level and bitrate to the infoMap emitter of the current stream, and repeating a UDP packet every
 * 500 ms.
 */
package com.sn.nh.ipc

import android.content.Context
import android.os.Handler
import android.os.Message
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.manager.SharePreferenceUtils
import com.sn.nh.utils.Constants
import io.reactivex.Emitter
import org.almenex.engine.av
import org.telnevio.vsip.model.Account
import org.telnevio.vsip.service.impl.VsipAccountService
import org.telnevio.vsip.sip.VsipAVSession

class VsipManagerHandler(private val manager: VsipManager, private val ctx: Context) : Handler() {
    /**
     * Branches are tried in order, and a null msg matches none of them.
     */
    override fun handleMessage(msg: Message?) {
        val what = msg?.what
        when (what) {
            // Acts only while the user is logged in. A server flagged as registered that has a
            // client id gets the engine's Account restored into the local map instead of a new
            // add. A flagged server without an id is added, and an unflagged one is flagged first
            // and then added.
            manager.WHAT_REQUEST_ADD_ACCOUNT -> if (SharePreferenceUtils.getSharePreference().getBoolean(Constants.PREF_KEY_LOGIN, false)) {
                synchronized(manager.accountControl) {
                    if (msg?.obj != null) {
                        val server = msg.obj as String
                        Logger.d(LOGTAG, "IPC add account isReg : " + manager.accountControl.isReg(manager.userNid, server) + "   " + server)
                        if (manager.accountControl.isReg(manager.userNid, server)) {
                            val accid = manager.accountControl.getAccId(server)
                            if (accid != -1) {
                                var account = VsipAccountService.getAccountByClientID(accid)
                                if (account != null) {
                                    Logger.d(LOGTAG, "IPC callbackNetwork putAccount : " + account!!.reg_server)
                                    manager.accountControl.putAccount(account!!.client_accid, account)
                                }
                            } else {
                                Logger.d(LOGTAG, "Add Account")
                                manager.addAccount(server)
                            }
                        } else {
                            manager.accountControl.putIsReg(manager.userNid, server, true)
                            manager.addAccount(server)
                        }
                    }

                }
            }
            // Re-runs requestIPCPlay for the stored request without a listener, so any listener
            // set earlier stays in place.
            manager.WHAT_IPC_PLAY -> manager.makeCallInfo?.let {
                manager.requestIPCPlay(it.id, it.nid, it.did, it.subDid)
            }
            manager.WHAT_DELETE_ACCOUNT -> if (msg?.obj != null) {
                val account = msg.obj as Account
                val accountService: VsipAccountService? = manager.mVsipEngine?.accountService
                val result = accountService?.deleteAccount(account)
                if (0 == result) {
                    Logger.d(LOGTAG, "IPC SIP Account Delete Success.")
                }
            }
            manager.WHAT_PLAY_INIT -> {
                manager.requestSetSpeakerOn(true)
                manager.requestIPCMute(true)
            }
            // Unlike stopPlay, it leaves playId, isContinuePlay and isLocal untouched and notifies
            // no emitter.
            manager.WHAT_IPC_ENDALLCALLS -> {
                manager.isPlayOK = false
                manager.isEndCall = true
                manager.isShowVideo = false
                manager.playTime = 0
                val ipcSessionSize = manager.requestGetIPCSessionSize()
                if (ipcSessionSize > 0) {
                    manager.requestIPCMute(false)
                    Logger.d(LOGTAG, "IPC endAllCalls")
                    VsipAVSession.endAllCalls()
                }
                manager.requestSetSpeakerOn(false)
                manager.resetMediaEngine()
            }
            // The level goes to the "id_subDid" emitter as Pair(level, null). Bitrate uses
            // Pair(null, value), so consumers tell the two apart by which side is non-null.
            manager.WHAT_SHOW_VIDEO_ARGS -> {
                val signalsList = manager.signalsList
                if (null != signalsList && signalsList.size > 0) {
                    val signalAverage = manager.mathAverage(signalsList)
                    if (null != manager.makeCallInfo) {
                        val key = StringBuilder().append(manager.makeCallInfo?.id).append("_").append(manager.makeCallInfo?.subDid).toString()
                        @Suppress("UNCHECKED_CAST")
                        var emitter: Emitter<Pair<Int?, Int?>>? = infoMap[key] as Emitter<Pair<Int?, Int?>>?
                        if (null != emitter) {
                            emitter.onNext(Pair(signalAverage, null))
                        }
                    }
                }
            }
            manager.WHAT_RESTART_VSIP -> manager.reStartVsip()
            // A Boolean obj turns the speaker on or off, subject to the headset override in
            // requestSetSpeakerOn.
            manager.WHAT_HEADSET_CONNECTED_CHANGE -> {
                val isHeadsetPlugged = msg?.obj
                if (isHeadsetPlugged is Boolean) {
                    manager.requestSetSpeakerOn(isHeadsetPlugged)
                }
            }
            manager.WHAT_RE_REGISTRATION_ALL -> {
                val accountService = manager.mVsipEngine?.accountService
                accountService?.reregistrationAllAcc()
            }
            manager.WHAT_NEXT_MAKECALL -> manager.nextMakeCall(manager.nmaUrlControl, manager.makeCallInfo)
            manager.WHAT_PLAY_MUTE -> {
                val ismute = msg?.obj
                if (ismute is Boolean) {
                    manager.requestIPCMute(ismute)
                }
            }
            manager.WHAT_SPEAKER_ON -> {
                val speaker = msg?.obj
                if (speaker is Boolean) {
                    manager.requestSetSpeakerOn(speaker)
                }
            }
            manager.WHAT_SENDUDP_PACKET -> {
                // Resends a small UDP packet on the video channel every 500 ms while the session exists
                val mSession = VsipAVSession.getSession(msg!!.arg1)
                // Repeating stops once the session is gone or its video channel is negative.
                // requestHangUpCall and TERMINATED also remove the pending sends.
                if (null != mSession && mSession.videochannel >= 0) {
                    av.ave_ViE_SendUdpPacket(mSession!!.videochannel, "hello", "hello".length, 0)
                    val msgSendDup = obtainMessage(manager.WHAT_SENDUDP_PACKET)
                    msgSendDup.arg1 = msg.arg1
                    sendMessageDelayed(msgSendDup, 500)
                }
            }
            // Ends play the same way as WHAT_IPC_ENDALLCALLS, then reports a bad-signal failure
            // with code 40006.
            manager.WHAT_STOP_IPC_PLAY -> {
                manager.isPlayOK = false
                manager.isEndCall = true
                manager.isShowVideo = false
                manager.playTime = 0
                val ipcSessionSize = manager.requestGetIPCSessionSize()
                if (ipcSessionSize > 0) {
                    manager.requestIPCMute(false)
                    Logger.d(LOGTAG, "IPC endAllCalls")
                    VsipAVSession.endAllCalls()
                }
                manager.requestSetSpeakerOn(false)
                manager.resetMediaEngine()
                manager.notifyIPCPlayFailure(manager.makeCallInfo?.id, manager.makeCallInfo?.subDid, String.format(ctx.getString(R.string.vsip_error_signal_bad), 40006))
            }
            manager.WHAT_SHOW_VIDEO_BITROTEI -> {
                val bitRoteIs = msg?.obj
                if (bitRoteIs is Int) {
                    if (null != manager.makeCallInfo) {
                        Logger.d(LOGTAG, "IPC callbackShowVideoArgs()... bitRoteI = $bitRoteIs")
                        val key = StringBuilder().append(manager.makeCallInfo?.id).append("_").append(manager.makeCallInfo?.subDid).toString()
                        @Suppress("UNCHECKED_CAST")
                        val emitter = infoMap[key] as Emitter<Pair<Int?, Int?>>?
                        if (null != emitter) {
                            emitter.onNext(Pair(null, bitRoteIs))
                        }
                    }
                }
            }
            // stopPlay leaves makeCallInfo in place, so the timeout report below still finds the
            // stream's key.
            manager.WHAT_PLAY_TIMEOUT -> {
                manager.stopPlay()
                if (null != manager.makeCallInfo) {
                    val mTimeoutMsg = String.format(ctx.getString(R.string.vsip_error_net_connect_timeout), 10048)
                    manager.notifyIPCPlayFailure(manager.makeCallInfo?.id, manager.makeCallInfo?.subDid, mTimeoutMsg)
                }

            }
            // The order matters: stopPlay clears isContinuePlay and sets isEndCall, and setting
            // the flag afterwards makes callbackFinishCall post WHAT_NEXT_MAKECALL.
            manager.WHAT_NEXT_IPC_PLAY -> {
                manager.stopPlay()
                manager.isContinuePlay = true
            }
            manager.WHAT_IPC_PLAY -> if (null != manager.makeCallInfo) {
                manager.requestIPCPlay(manager.makeCallInfo?.id, manager.makeCallInfo?.nid, manager.makeCallInfo?.did, manager.makeCallInfo?.subDid)
            }
            // Turns the megaphone on for the request captured when the message was queued, and
            // only if it still matches makeCallInfo.
            manager.WHAT_MEGAPHONE_ENABLE -> if (null != msg && null != msg.obj && msg.obj is MakeCallInfo) {
                val info = msg.obj as MakeCallInfo
                manager.requestMegaphone(info.id, info.subDid, true)
            }
        }
    }
}
