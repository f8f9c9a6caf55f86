package com.sn.nh.ipc

import android.annotation.SuppressLint
import android.content.Context
import android.view.SurfaceView
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.model.NiPlayUrlState
import com.sn.nh.service.impl.notifyIpcRing
import com.sn.nh.service.impl.notifyIpcRingPlay
import org.telnevio.vsip.VsipCallback
import org.telnevio.vsip.events.VsipFxoEventArgs
import org.telnevio.vsip.events.VsipInviteEventArgs
import org.telnevio.vsip.events.VsipInviteEventTypes
import org.telnevio.vsip.events.VsipMediaControlEventArgs
import org.telnevio.vsip.events.VsipMediaControlEventTypes
import org.telnevio.vsip.events.VsipMessagingEventArgs
import org.telnevio.vsip.events.VsipMessagingEventTypes
import org.telnevio.vsip.events.VsipMsrpEventArgs
import org.telnevio.vsip.events.VsipNetworkEventArgs
import org.telnevio.vsip.events.VsipNetworkEventTypes
import org.telnevio.vsip.events.VsipPhoneEventArgs
import org.telnevio.vsip.events.VsipRegistrationEventArgs
import org.telnevio.vsip.events.VsipRegistrationEventTypes
import org.telnevio.vsip.events.VsipSubscriptionEventArgs
import org.telnevio.vsip.events.VsipTransferEventArgs
import org.telnevio.vsip.media.VoiceVideoEngine
import org.telnevio.vsip.model.Account
import org.telnevio.vsip.service.impl.VsipAccountService
import org.telnevio.vsip.service.impl.VsipTempConfigService
import org.telnevio.vsip.sip.VsipAVSession

class VsipManager {

    private var isStart: Boolean = false
    private var networkEnable: Boolean = false //标识是否连网
    private var lastGetVoiceOK: Boolean = false
    private var signalZeroCnt: Int = 0
    private var playTime: Long = 0
    private var surfaceView: SurfaceView? = null
    private var state: NiPlayUrlState? = null
    private val ctx: Context
    private var nmaUrlControl: NMAUrlControl? = null
    private var makeCallInfo: MakeCallInfo? = null
    private var accountControl: AccountControl? = null
    /**
     * These are the handler message codes and must stay distinct.
     */
    private val WHAT_RE_REGISTRATION_ALL = 0
    private val WHAT_NEXT_MAKECALL = 1
    private val WHAT_SPEAKER_ON = 2
    private val WHAT_PLAY_MUTE = 3
    private val WHAT_SENDUDP_PACKET = 4

    private var isPlayOK: Boolean = false
    private var isEndCall: Boolean = false
    private val handler: VsipHandler

    private var isShowVideo: Boolean = false
    private var isContinuePlay = true


    companion object {
        private var manager: VsipManager? = null

    }

    /**
     * This is an inner class so the callbacks share the manager's play flags, handler and
     * controls.
     */
    inner class VsipCallbackImpl(private val context: Context) : VsipCallback {

        private var lastNetworkState: VsipNetworkEventTypes? = null

        override fun callbackInvite(eventArgs: VsipInviteEventArgs) {

            Logger.d(LOGTAG, " IPC callbackInvite():EventType=" + eventArgs.getEventType())
            Logger.d(LOGTAG, " IPC callbackInvite():getSipCode=" + eventArgs.getSipCode())

            when (eventArgs.getEventType()) {
                VsipInviteEventTypes.INCOMING -> {

                    notifyIpcRing(true)
                    VsipTempConfigService.getInstance().setConferenceMode(true)
                    val cells = VsipAVSession.getSessions().values.toTypedArray()
                    // slot 0 is the local channel (-1), followed by each session's video channel
                    val cellChannels = arrayOfNulls<Int>(cells.size + 1)
                    cellChannels[0] = -1
                    for (i in cells.indices) {
                        cellChannels[i + 1] = cells[i]?.videochannel
                    }
                    VoiceVideoEngine.setVideoType(
                        11,
                        1,
                        cellChannels
                    )
                    VsipAVSession.getSession(eventArgs.getSessionId())

                    // When a play request is active, every other session matched by SessionFilter
                    // is hung up. A failure is reported once per hung-up session, and only when
                    // nid is null.
                    val remotes = VsipAVSession.getAllSpecialSessions(SessionFilter(eventArgs))
                    if (remotes != null && remotes.isNotEmpty()) {
                        if (makeCallInfo != null) {
                            for (remote in remotes) {
                                if (null != remote) {
                                    remote.hangUpCall()
                                    if (makeCallInfo?.nid == null) {
                                        notifyIPCPlayFailure(
                                            makeCallInfo?.id,
                                            makeCallInfo?.subDid,
                                            context.getString(R.string.ipc_play_server_stop_msg)
                                        )
                                    }
                                }
                            }
                        }
                    }

                }

                VsipInviteEventTypes.TERMINATED -> {
                    notifyIpcRing(false)
                    notifyIpcRingPlay(false)

                    // Speaker-off goes through the handler like speaker-on does, so the two stay
                    // in order. Pending UDP packet sends are cancelled so none go out after the
                    // call ends.
                    val msg = handler.obtainMessage(WHAT_SPEAKER_ON)
                    msg.obj = false
                    handler.sendMessage(msg)
                    handler.removeMessages(WHAT_SENDUDP_PACKET)

                    // Only SIP codes up to 200 count here. Higher codes leave isPlayOK and the
                    // failure reports untouched.
                    if (eventArgs.getSipCode() <= 200) {
                        Logger.d(LOGTAG, "IPC callbackInvite()..TERMINATED ： $eventArgs")
                        if (makeCallInfo != null) {
                            if (!isEndCall) {
                                // A drop more than 500 ms after playback started counts as the
                                // server stopping the stream. Setting isEndCall reports it only
                                // once and lets callbackFinishCall schedule the redial. For
                                // example, with playTime at 10000, a drop at 10400 reports nothing
                                // and one at 10600 reports the server stop.
                                if (isPlayOK && playTime + 500 < System.currentTimeMillis()) {
                                    isEndCall = true
                                    notifyIPCPlayFailure(
                                        makeCallInfo?.id,
                                        makeCallInfo?.subDid,
                                        ctx.getString(R.string.ipc_play_server_stop_msg)
                                    )
                                } else if (!isPlayOK && playTime + 5000 < System.currentTimeMillis()) {
                                    notifyIPCPlayFailure(
                                        makeCallInfo?.id,
                                        makeCallInfo?.subDid,
                                        ctx.getString(R.string.vsip_error_net_connect_failure)
                                    )
                                }
                            }
                        }
                        // This is cleared on every such termination, even when there is no
                        // makeCallInfo, so a stale success cannot mark the next call as playing.
                        isPlayOK = false

                    }
                }

            }
        }

        @SuppressLint("NewApi")
        override fun callbackMediaControl(eventArgs: VsipMediaControlEventArgs) {

            Logger.d(LOGTAG, "IPC callbackMediaControol()...")
            Logger.d(LOGTAG, "IPC callbackMediaControl().getEventType : " + eventArgs.getEventType())

            // The session count is refreshed on every media event, including types not handled
            // below.
            requestGetIPCSessionSize()

            when (eventArgs.getEventType()) {
                // A failed audio source clears both flags, so TERMINATED treats the call as never
                // having played.
                VsipMediaControlEventTypes.createAudioSourceFailed -> {

                    isPlayOK = false
                    lastGetVoiceOK = false
                }

                VsipMediaControlEventTypes.addRemoteView -> {

                    val mSession = VsipAVSession.getSession(eventArgs.getSessionId())
                    if (mSession != null) {
                        surfaceView = eventArgs.getSurfaceView()

                        // This timestamp is the start point for the 500 ms and 5000 ms checks in
                        // TERMINATED.
                        setPlayTime(System.currentTimeMillis())
                        signalZeroCnt = 0

                        // Speaker, mute and UDP sending apply only to incoming sessions. The
                        // session id travels in arg1 so the handler knows which session to send
                        // on.
                        if (mSession.isIncoming()) {
                            var msg = handler.obtainMessage(WHAT_SPEAKER_ON)
                            msg.obj = true
                            handler.sendMessage(msg)
                            requestSpeaker(true)
                            msg = handler.obtainMessage(WHAT_PLAY_MUTE)
                            msg.obj = true
                            handler.sendMessage(msg)

                            if (isShowVideo) {
                                notifyPlay()
                            }
                            val sendUDPMsg = handler.obtainMessage(WHAT_SENDUDP_PACKET)
                            sendUDPMsg.arg1 = eventArgs.getSessionId()
                            handler.sendMessage(sendUDPMsg)
                        }
                    }

                }


            }
        }

        override fun callbackMessaging(eventArgs: VsipMessagingEventArgs) {

            Logger.d(LOGTAG, "IPC callbackMessaging()...$eventArgs")
            when (eventArgs.getEventType()) {
                VsipMessagingEventTypes.INFO -> {

                    val contentType = eventArgs.getContentType()
                    val message = eventArgs.getContent()
                    Logger.d(LOGTAG, "ipc Message_info getContentType : $contentType")
                    Logger.d(LOGTAG, "ipc Message_info getContent: $message")

                    // Only INFO bodies of type text/simple are parsed, ignoring letter case. When
                    // both keys are present, "m" takes precedence over "p".
                    if (contentType != null
                        && (message != null) &&
                        contentType.equals("text/simple", ignoreCase = true)
                    ) {

                        val htInfoMessage = providerMessage(message)
                        if (htInfoMessage.containsKey("m")) {
                            analyseInfoValueM(makeCallInfo, htInfoMessage["m"])
                        } else if (htInfoMessage.containsKey("p")) {

                        }

                    }
                }
                VsipMessagingEventTypes.MESSAGE -> {

                    val contentType1 = eventArgs.getContentType()
                    val message1 = eventArgs.getContent()
                    Logger.d(LOGTAG, "ipc Message getContentType : $contentType1")
                    Logger.d(LOGTAG, "ipc Message getContent: $message1")

                    if (isPlayOK) {
                    }
                }
            }

        }

        override fun callbackMsrp(eventArgs: VsipMsrpEventArgs) {

            Logger.d(LOGTAG, "IPC callbackMsrp()...")

        }

        override fun callbackNetwork(eventArgs: VsipNetworkEventArgs) {

            Logger.d(LOGTAG, "IPC callbackNetwork()... $eventArgs")

             // Events before start are dropped without updating lastNetworkState, so the first
             // CONNECTED after start always triggers re-registration.
             if(!isStart) return

            when (eventArgs.getEventType()) {
                VsipNetworkEventTypes.DISCONNECTED -> {

                    Logger.d(LOGTAG, "IPC callbackNetwork DISCONNECTED")

                     networkEnable = false
                     // accountControl must be set whenever isStart is true, or this throws.
                     accountControl!!.clearAccount()

                }
                VsipNetworkEventTypes.CONNECTED -> {

                    // Repeated CONNECTED events are ignored, so re-registration is queued only
                    // once for each transition into the connected state.
                    if (lastNetworkState == VsipNetworkEventTypes.CONNECTED) {
                        return
                    }

                    networkEnable = true
                    handler.sendEmptyMessage(WHAT_RE_REGISTRATION_ALL)
                }
            }

            lastNetworkState = eventArgs.getEventType()
        }

        override fun callbackPhoneDevice(eventArgs: VsipPhoneEventArgs) {
            Logger.d(LOGTAG, "IPC callbackPhoneDevice()...")
        }

        override fun callbackReg(eventArgs: VsipRegistrationEventArgs) {

            Logger.d(LOGTAG,"IPC callbackReg().. account.Id=" + eventArgs.accountID + "  getEventType=" + eventArgs.eventType.toString())
            Logger.d(LOGTAG,"IPC callbackReg() getSipCode:" + eventArgs.sipCode)

            when (eventArgs.eventType) {
                VsipRegistrationEventTypes.REGISTRATION_OK -> {

                    val account = VsipAccountService.getAccountByClientID(eventArgs.accountID)
                    // Without accountControl the account is not kept and no call follows.
                    if (accountControl != null) {
                        accountControl!!.putAccount(eventArgs.accountID, account)

                        Logger.d(LOGTAG,"IPC account.state " + account.state)
                        Logger.d(LOGTAG,"IPC account.status " + account.status)
                        Logger.d(LOGTAG,"IPC account.statusCode " + account.statusCode)
                        Logger.d(LOGTAG,"IPC account.client_accid " + account.client_accid)
                        Logger.d(LOGTAG,"IPC account.reg_server " + account.reg_server)

                        // The URL cursor is rewound before the next call, so a redial after
                        // registration begins again from the first URL.
                        if (isContinuePlay) {
                            Logger.d(LOGTAG,"IPC account reg ok, Continue Play.")

                            if (nmaUrlControl != null)
                                nmaUrlControl!!.toFirst()

                            handler.sendEmptyMessage(WHAT_NEXT_MAKECALL)
                        }
                    }
                }
                VsipRegistrationEventTypes.REGISTRATION_NOK -> {

                }
            }

        }

        override fun callbackSubscription(arg0: VsipSubscriptionEventArgs) {
            Logger.d(LOGTAG, "IPC callbackSubscription()...")

        }

        override fun callbackTransfer(eventArgs: VsipTransferEventArgs) {
            Logger.d(LOGTAG, "IPC callbackTransfer()...")
            Logger.d(LOGTAG, "IPC type=" + eventArgs.eventType)
            Logger.d(LOGTAG, "IPC state=" + eventArgs.eventState)


        }

        override fun callbackCallWaiting(eventArgs: VsipInviteEventArgs) {
            Logger.d(LOGTAG, "IPC callbackCallWaiting()...")
        }

        override fun callbackEventMessage(eventArgs: VsipMessagingEventArgs) {
            Logger.d(LOGTAG, "IPC callbackEventMessage()...")

        }

        override fun callbackFinishCall() {

            Logger.d(LOGTAG, "IPC callbackFinishCall()...")
            // Zero marks that nothing is playing.
            setPlayTime(0L)

            // This needs isEndCall, which TERMINATED sets on a server stop. Clearing
            // isContinuePlay first lets the 1000 ms delayed redial be queued only once until the
            // flag is set again.
            if (isContinuePlay && isEndCall) {
                isContinuePlay = false
                handler.sendEmptyMessageDelayed(WHAT_NEXT_MAKECALL, 1000)
            }

        }

        override fun callbackFxoEvent(eventArgs: VsipFxoEventArgs) {
            Logger.d(LOGTAG, "IPC callbackFxoEvent()...")
        }

        override fun callbackInBlacklist(arg0: String): Boolean {

            Logger.d(LOGTAG, "IPC callbackInBlacklist()...")

            // No caller is ever blocked.
            return false
        }

        override fun callbackRegSubjectInfo(account: Account, arg1: Int, arg2: Int, arg3: Int, arg4: Int) {
            Logger.d(LOGTAG, "IPC callbackRegSubjectInfo()...")
        }
    }


}
