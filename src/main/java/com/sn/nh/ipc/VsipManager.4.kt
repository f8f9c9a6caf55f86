package com.sn.nh.ipc

import android.content.Context
import android.os.Handler
import android.os.Message
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.model.NMAInfo
import com.sn.nh.model.NiPlayUrlState
import com.sn.nh.service.NHService
import com.sn.nh.utils.Constants
import com.sn.nh.utils.NHError
import com.sn.nh.utils.VsipConstants
import org.telnevio.vsip.media.VsipMediaType
import org.telnevio.vsip.service.impl.VsipAccountService
import org.telnevio.vsip.service.impl.VsipTempConfigService
import org.telnevio.vsip.sip.VsipAVSession

/**
 * Drives IPC playback over VSIP sessions. It picks the next NMA URL to call, and handles
 * microphone, megaphone and speaker requests and accepting or hanging up calls.
 */
class VsipManager {

    internal val WHAT_REQUEST_ADD_ACCOUNT: Int

    internal val WHAT_IPC_ENDALLCALLS: Int

    internal val WHAT_MEGAPHONE_ENABLE: Int

    internal val WHAT_SENDUDP_PACKET: Int

    private val ctx: Context
    internal val handler: Handler
    private var isLocal = false
    private var isStart = false
    private var isUIMegaphone = false
    private var isUIMute = false
    private var networkEnable = false
    private var lastGetVoiceOK = false

    private var threadId = 0L

    internal var isShowVideo = false

    internal var makeCallInfo: MakeCallInfo? = null

    private lateinit var state: NiPlayUrlState

    internal lateinit var accountControl: AccountControl

    private var mService: NHService? = null

    /**
     * Tries the next URL from nmaUrlControl. With no network it fails at once. When the URLs run
     * out, all calls are ended and a failure is reported.
     */
    internal fun nextMakeCall(nmaUrlControl: NMAUrlControl?, makeCallInfo: MakeCallInfo?) {
        if (!networkEnable) {
            notifyIPCPlayFailure(makeCallInfo?.id, makeCallInfo?.subDid, ctx.getString(R.string.ipc_network_disabled))
            return
        }
        val urlType = nmaUrlControl?.getNextNMAUrl()
        // A null URL with a null makeCallInfo falls through to the final else branch, which also
        // ends all calls.
        if (urlType == null && makeCallInfo != null) {
            Logger.d(LOGTAG, "nextMakeCall url = null")
            val msg: Message = handler.obtainMessage(WHAT_IPC_ENDALLCALLS)
            handler.sendMessage(msg)
            // Only refreshes the NMA info when the call carries no map, so a later attempt can use
            // the cached map.
            if (makeCallInfo.map == null) {
                mGetNmaInfo(makeCallInfo.subDid)
            }
            notifyIPCPlayFailure(makeCallInfo.id, makeCallInfo.subDid, ctx.getString(R.string.loc_play_failure))
            return
        }
        isLocal = false

        if (urlType == NMAInfo.UrlType.IDL_URL) {
            state = NiPlayUrlState.IDLUrl
            val url = nmaUrlControl?.nmaInfo?.idlUrl
            val callmediaType = VsipMediaType.video
            val user = userNid
            // The IDL branch requires a non-null makeCallInfo; the !! throws otherwise.
            makeCall(null, url, callmediaType, user, makeCallInfo!!.resId, null, null)
        } else if (urlType == NMAInfo.UrlType.IML_URL) {
            state = NiPlayUrlState.IMLUrl
            nextPlayIml()
        } else if (urlType == NMAInfo.UrlType.MSL_URL) {
            // The MSL path needs an account registered for the MSL URL. Without one, it asks the
            // handler to add that account and reports failure instead of calling.
            val mslUser = accountControl.getAccount(nmaUrlControl!!.nmaInfo?.mslUrl)
            state = NiPlayUrlState.MSLUrl
            if (mslUser != null) {
                var map = makeCallInfo!!.map
                if (makeCallInfo.map == null) {
                    // No map on the call itself: fall back to the cached NMA info of the device
                    map = nmaInfos.get(makeCallInfo.did)?.map
                    // A blank cached map counts as missing, just like null.
                    if (map.isNullOrBlank()) {
                        Logger.d(LOGTAG, "IPC makecall map = null.")
                        notifyIPCPlayFailure(makeCallInfo.id, makeCallInfo.subDid, ctx.getString(R.string.ipc_network_disabled))
                        if (mService != null && makeCallInfo.subDid != null) {
                            mGetNmaInfo(makeCallInfo.subDid)
                        }
                        return
                    }
                }
                val calledUser = makeCallInfo.subDid
                // subDid must be present even though the call is placed to nid.
                if (calledUser == null) {
                    notifyIPCPlayFailure(makeCallInfo.id, makeCallInfo.subDid, ctx.getString(R.string.ipc_network_disabled))
                } else {
                    val did = makeCallInfo.nid
                    makeCall(mslUser, did, VsipMediaType.video, userNid, makeCallInfo.resId, did, map)
                }
            } else {
                // NullUrl records that no URL could be played on this attempt.
                state = NiPlayUrlState.NullUrl
                val msg: Message = handler.obtainMessage(WHAT_REQUEST_ADD_ACCOUNT)
                msg.obj = nmaUrlControl!!.nmaInfo?.mslUrl
                handler.sendMessage(msg)

                makeCallInfo?.let { detectNMAInfo(nmaInfos.get(it.did)) }

                if (networkEnable) {
                    notifyIPCPlayFailure(makeCallInfo?.id, makeCallInfo?.subDid, ctx.getString(R.string.vsip_request_account))
                } else {
                    notifyIPCPlayFailure(makeCallInfo?.id, makeCallInfo?.subDid, ctx.getString(R.string.ipc_network_disabled))
                }
            }
        } else {
            //关闭播放服务
            val msg: Message = handler.obtainMessage(WHAT_IPC_ENDALLCALLS)
            handler.sendMessage(msg)
            notifyIPCPlayFailure(makeCallInfo?.id, makeCallInfo?.subDid, ctx.getString(R.string.loc_play_failure))
        }
    }

    /**
     * Silently ignored unless id and subDid both match the current call, ignoring case. Sends
     * "a=<own nid>" to claim the microphone.
     */
    fun requestGetMIC(id: String?, subDid: String?) {
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
        } else if (id == null || subDid == null || makeCallInfo == null || !id.equals(makeCallInfo?.id, true) || !subDid.equals(makeCallInfo?.subDid ?: null, true)) {
        } else {
            isUIMegaphone = true
            val mSession = VsipAVSession.getCurrentSession()
            if (mSession != null) {
                val info = "a=" + userNid
                mSession.sendInfo(VsipConstants.CONTENT_TEXT_SIMPLE, info)
                Logger.d(LOGTAG, "IPC  callbackm requestGetMIC")
            }
        }
    }

    fun requestCancelMIC(id: String?, subDid: String?) {
        sendCancelMIC(id, subDid, true)
    }

    /**
     * flag true sends the release even when the megaphone is already off. Otherwise the release is
     * sent only while the megaphone is on. The UI flag and any pending WHAT_MEGAPHONE_ENABLE are
     * cleared in both cases.
     */
    fun sendCancelMIC(id: String?, subDid: String?, flag: Boolean) {
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
        } else if (id == null || subDid == null || makeCallInfo == null || !id.equals(makeCallInfo?.id, true) || !subDid.equals(makeCallInfo?.subDid ?: null, true)) {
        } else {
            isUIMegaphone = false
            handler.removeMessages(WHAT_MEGAPHONE_ENABLE)
            Logger.d(LOGTAG, "IPC callbackm CancelMIC flag : $flag   isMegaphone : ${isMegaphone()}")
            if (flag || isMegaphone()) {
                val mSession = VsipAVSession.getCurrentSession()
                if (mSession != null) {
                    // An empty "a=" value releases the microphone.
                    val info = "a="
                    mSession.sendInfo(VsipConstants.CONTENT_TEXT_SIMPLE, info)
                    Logger.d(LOGTAG, "IPC callbackm requestCancelMIC")
                }
            }
        }
    }

    /**
     * On status 200, an a-value naming another user means someone else holds the microphone, so
     * the local megaphone is switched off. On any other status, the a-value tells whether a get
     * (own nid) or a cancel failed.
     */
    private fun analyseStatusValueA(makeCallInfo: MakeCallInfo?, aValue: String?, statusCode: Int) {
        val nidParse = userNid
        if (nidParse != null && makeCallInfo != null) {
            if (statusCode == 200) {
                if (!nidParse.equals(aValue, true)) {
                    requestMegaphone(makeCallInfo.id, makeCallInfo.subDid, false)
                }
            } else {
                if (nidParse.equals(aValue, true)) {
                    getEmitter(micMap)?.onNext(Pair(false, NHError(ctx.getString(R.string.vsip_get_mic_failure))))
                } else {
                    getEmitter(micMap)?.onNext(Pair(false, NHError(ctx.getString(R.string.vsip_cancel_mic_failure))))
                }
            }
        }
    }

    fun requestAcceptCall(): Boolean {
        val sessList = VsipAVSession.getAllSpecialSessions(VsipAVSession.Filter { session -> session != null })
        var flag = false
        if (sessList != null && sessList.size != 0) {
            for (sess in sessList) {
                if (sess != null) {
                    isShowVideo = false
                    // Every live session is accepted. The result is true if at least one session
                    // was accepted.
                    sess.acceptCall(VsipMediaType.video, 200)
                    flag = true
                }
            }
        }
        return flag
    }

    fun requestHangUpCall() {
        // Pending UDP sends are dropped before the early return, so they stop even when there is
        // no session.
        handler.removeMessages(WHAT_SENDUDP_PACKET)
        val sessList = VsipAVSession.getAllSpecialSessions(VsipAVSession.Filter { session -> session != null })
        if (sessList == null || sessList.size == 0) {
            return
        }

        // The speakerphone is turned off before the sessions are hung up.
        requestSetSpeakerOn(false)
        for (sess in sessList) {
            if (sess != null) {
                sess.hangUpCall()
                isShowVideo = false
            }
        }
    }

    fun requestSpeaker(enable: Boolean): Boolean {
        val sessList = VsipAVSession.getAllSpecialSessions(VsipAVSession.Filter { session -> session != null })
        var ret = false
        if (sessList == null || sessList.size == 0) {
            return false
        }
        for (sess in sessList) {
            if (sess != null) {
                // Only the result for the last session is returned.
                ret = setSpeakerMute(enable, sess)
            }
        }
        return ret
    }

    /**
     * isFlag true unmutes the speaker, and only once voice was obtained (lastGetVoiceOK). In
     * conference mode every session's speaker is changed.
     */
    private fun setSpeakerMute(isFlag: Boolean, sess: VsipAVSession): Boolean {
        val result: Boolean
        if (isFlag) {
            if (lastGetVoiceOK) {
                Logger.d(LOGTAG, "IPC lastGetVoiceOK : $lastGetVoiceOK")
                result = if (VsipTempConfigService.getInstance().isConferenceMode) {
                    VsipAVSession.setAllSpeakerMute(false)
                } else {
                    sess.setSpeakerMute(false)
                }
            } else {
                result = false
                Logger.d(LOGTAG, "IPC lastGetVoiceOK : $lastGetVoiceOK")
            }
        } else {
            result = if (VsipTempConfigService.getInstance().isConferenceMode) {
                VsipAVSession.setAllSpeakerMute(true)
            } else {
                sess.setSpeakerMute(true)
            }
        }
        Logger.d(LOGTAG, "IPC Megaphone : $isFlag")
        return result
    }

    fun requestMegaphone(id: String?, subDid: String?, enable: Boolean) {
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
        } else if (makeCallInfo == null || makeCallInfo?.id == null || !makeCallInfo?.id.equals(id, true)
                || makeCallInfo?.subDid == null || !makeCallInfo?.subDid.equals(subDid, true)) {
            Logger.d(LOGTAG, "IPC requestMegaphone failure")
        } else {
            val mSession = VsipAVSession.getCurrentSession()
            if (mSession != null) {
                if (enable) {
                    // A mute set by the user is never overridden here.
                    if (!isUIMute) {
                        setMute(false)
                    }
                    requestSetSpeakerOn(false)
                    if (lastGetVoiceOK) {
                        Logger.d(LOGTAG, "IPC lastGetVoiceOK : $lastGetVoiceOK")
                        if (VsipTempConfigService.getInstance().isConferenceMode) {
                            VsipAVSession.setAllSpeakerMute(false)
                        } else {
                            mSession.setSpeakerMute(false)
                        }
                    } else {
                        // Without voice permission the speaker stays muted and the UI is told why.
                        getEmitter(msgMap)?.onNext(ctx.getString(R.string.ipc_play_not_audio_permission))
                        Logger.d(LOGTAG, "IPC lastGetVoiceOK : $lastGetVoiceOK")
                    }
                } else {

                    if (!isUIMute) {
                        setMute(true)
                    }
                    requestSetSpeakerOn(true)
                    if (VsipTempConfigService.getInstance().isConferenceMode) {
                        VsipAVSession.setAllSpeakerMute(true)
                    } else {
                        mSession.setSpeakerMute(true)
                    }
                }
                Logger.d(LOGTAG, "IPC Megaphone : $enable")
            }
        }
    }

    /**
     * The megaphone counts as on when the current session's speaker is not muted. It returns false
     * when the service is not started or there is no session.
     */
    fun isMegaphone(): Boolean {
        var flag = false
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
        } else {
            val mSession = VsipAVSession.getCurrentSession()
            if (mSession != null) {
                flag = !mSession.isSpeakerMute
            }
        }
        return flag
    }

    fun requestIPCStopPlay(id: String?, subDid: String?) {
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
        } else {
            Logger.d(LOGTAG, "IPC requestIPCStopPlay")
            // Only subDid is matched against the current call; id is not checked.
            if (subDid == null || makeCallInfo == null || !subDid.equals(makeCallInfo?.subDid, true)) {
                return
            } else {
                // Calls from any thread other than threadId are posted to the handler, so stopPlay
                // runs on that thread.
                if (threadId != Thread.currentThread().id) {
                    val msg: Message = handler.obtainMessage(WHAT_IPC_ENDALLCALLS)
                    handler.sendMessage(msg)
                } else {
                    stopPlay()
                }
            }
        }
    }

    /**
     * A registration request is posted only when the user is known and not yet registered with the
     * media server address. A null user only logs the account count.
     */
    fun requestAddAccount() {
        val user = userNid
        var isReg = false
        if (user != null) {
            isReg = accountControl.isReg(user, Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT)
            Logger.d(LOGTAG, "$user is REG")
            if (!isReg) {
                val msg: Message = handler.obtainMessage(WHAT_REQUEST_ADD_ACCOUNT)
                msg.obj = Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                handler.sendMessage(msg)
            }
        }
        Logger.d(LOGTAG, "IPC account size : ${VsipAccountService.accountMap.size}")
    }

}
