/*
 * Drives IPC video playback over the VSIP engine. It configures and starts the engine, registers
 * one SIP account per server address, calls a device over one of three URL paths (IDL, IML, MSL),
 * and turns engine callbacks into results on RxJava emitters keyed by "id_subDid". Requests enter
 * through the public request* methods, and work queued on VsipManagerHandler calls back into this
 * class. VsipCallbackImpl receives engine events, keeps the shared play flags (isPlayOK,
 * isEndCall, isContinuePlay, isLocal, state) up to date and, after a failure, uses NMAUrlControl
 * to pick the next path. vSipInit must run before vsipEngineStart, and most requests do nothing
 * until isStart is true.
 */
package com.sn.nh.ipc

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.SurfaceView
import com.sn.nh.BaseApplication
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.db.DBMember
import com.sn.nh.db.FetchAble
import com.sn.nh.db.fetchModel
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.db.DBMemberDao
import com.sn.nh.manager.NHLocalManager
import com.sn.nh.manager.SharePreferenceUtils
import com.sn.nh.model.IsBehindNat
import com.sn.nh.model.NMAInfo
import com.sn.nh.model.NMAInfo.UrlType
import com.sn.nh.model.NiPlayUrlState
import com.sn.nh.service.NHService
import com.sn.nh.service.impl.getExpIp
import com.sn.nh.service.impl.notifyIpcRing
import com.sn.nh.service.impl.notifyIpcRingPlay
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.Constants
import com.sn.nh.utils.NHError
import com.sn.nh.utils.VsipConstants
import com.sn.nh.utils.service.WifiUtils
import io.reactivex.Emitter
import io.reactivex.functions.Consumer
import java.util.HashMap
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import org.telnevio.vsip.VsipCallback
import org.telnevio.vsip.VsipEngine
import org.telnevio.vsip.VsipVersionType
import org.telnevio.vsip.events.VsipAccountEventArgs
import org.telnevio.vsip.events.VsipErrorMsgEventArgs
import org.telnevio.vsip.events.VsipFxoEventArgs
import org.telnevio.vsip.events.VsipInviteEventArgs
import org.telnevio.vsip.events.VsipInviteEventTypes
import org.telnevio.vsip.events.VsipMediaControlEventArgs
import org.telnevio.vsip.events.VsipMediaControlEventTypes
import org.telnevio.vsip.events.VsipMessageStatusEventArgs
import org.telnevio.vsip.events.VsipMessageStatusEventType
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
import org.telnevio.vsip.media.VideoShowArgs
import org.telnevio.vsip.media.VoiceVideoEngine
import org.telnevio.vsip.media.VsipMediaType
import org.telnevio.vsip.model.Account
import org.telnevio.vsip.model.VsipHistoryLog
import org.telnevio.vsip.service.impl.VsipAccountService
import org.telnevio.vsip.service.impl.VsipSipService
import org.telnevio.vsip.service.impl.VsipTempConfigService
import org.telnevio.vsip.sip.VsipAVSession
import org.telnevio.vsip.sip.VsipInviteState


/**
 * formatMslIp and getIDLUrl append this port to an address that has none. It is a var, so changing
 * it changes both.
 */
internal var VSIP_Default_PORT: String = "5656"
internal val LOGTAG = VsipManager::class.java.canonicalName

/**
 * Random().nextInt(30001) yields 0..30000, so the local UDP port given to the engine in vSipInit
 * falls in 20000..50000. It is drawn once per process.
 */
internal val UDP_Default_PORT = Random().nextInt(30001) + 20000
/**
 * Cache of NMAInfo keyed by device id (did). The play path, putNmaInfo, probe results and success
 * or failure bookkeeping all read or replace entries here. notifyNMAInfoDetectResult iterates it
 * under its own lock.
 */
internal val nmaInfos: HashMap<String, NMAInfo> = HashMap()

/**
 * The constructor is private, so instances come only from getInstance. ctx is used for resources,
 * broadcast registration and WifiUtils.
 */
class VsipManager private constructor(private val ctx: Context) {



    // These are message codes dispatched by VsipManagerHandler. A when-branch matches the first
    // equal value, so each code must stay distinct to reach its own branch.
    private val WHAT_VSIPSERVICE_START_OK = 0x6001
    val WHAT_REQUEST_ADD_ACCOUNT = 0x6002
    val WHAT_DELETE_ACCOUNT = 0x6003
    val WHAT_PLAY_INIT = 0x6004

    val WHAT_IPC_ENDALLCALLS = 0x6006
    val WHAT_SHOW_VIDEO_ARGS = 0x6007
    val WHAT_RESTART_VSIP = 0x6008
    val WHAT_HEADSET_CONNECTED_CHANGE = 0x6009
    val WHAT_RE_REGISTRATION_ALL = 0x6010
    val WHAT_NEXT_MAKECALL = 0x6011
    private val WHAT_RE_REGISTRATION = 0x6012
    private val WHAT_GET_NMA = 0x6013
    private val WHAT_REQUEST_SHARE_PLAY = 0x6014
    private val WHAT_STOP_VSIPENGINE = 0x6015

    val WHAT_PLAY_MUTE = 0x6016
    val WHAT_STOP_IPC_PLAY = 0x6017
    private val WHAT_REQUEST_DETECT = 0x6018
    val WHAT_SHOW_VIDEO_BITROTEI = 0x6019

    val WHAT_PLAY_TIMEOUT = 0x6020
    val WHAT_NEXT_IPC_PLAY = 0x6021
    val WHAT_IPC_PLAY = 0x6022

    val WHAT_MEGAPHONE_ENABLE = 0x6023
    val WHAT_SENDUDP_PACKET = 0x6024
    val WHAT_SPEAKER_ON = 0x6025


    // Consecutive zero frame-rate reports before stopping or switching to the next URL
    private val SIGNAL_ZERO_CNT_STOPPLAY = 30
    // Frame-rate reports arrive in callbackShowVideoArgs. On a non-local, non-MSL path, 12
    // consecutive zeros switch to the next URL. The stop threshold of 30 only takes effect on MSL
    // or local calls, because on other paths the count restarts at 12.
    private val SIGNAL_ZERO_CNT_NEXTPLAY = 12
    // Delay in ms before WHAT_MEGAPHONE_ENABLE runs, once analyseInfoValueM sees that this user
    // holds the mic.
    private val MEGAPHONE_ENABLE_DELAYED_TIME = 300L

    // Ring of the last six incoming frame rates, where -1 marks an empty slot that signalsList
    // skips. init and initSignal reset slots 1..5 only, so slot 0 starts at 0 and otherwise keeps
    // its last value.
    private val signals = IntArray(6)
    // Index of the last written slot. Starting at -1 makes the first report land in slot 0, and
    // the value wraps from 6 back to 0.
    private var signalCnt = -1
    // Paces WHAT_SHOW_VIDEO_ARGS. Starting at 1, the first report raises it to 2 and sends an
    // update when video is shown, after which it drops to 0.
    private var signalNum = 1
    // Counts consecutive zero frame-rate reports. Any nonzero report resets it, and so does
    // addRemoteView.
    private var signalZeroCnt = 0
    // When set, a failed or stopped call is retried instead of reported. REGISTRATION_OK and
    // callbackFinishCall post WHAT_NEXT_MAKECALL while it holds, and callbackErrorMsg skips the
    // failure report.
    internal var isContinuePlay = false
    // Id of the stream that reached play, set in notifyPlay alongside playSubDid. stopPlay uses
    // the pair to send that stream's error and mic-disabled events.
    private var playId:String? = null
    private var playSubDid:String? = null
    // Holds System.currentTimeMillis() from addRemoteView, and 0 when nothing is playing.
    // TERMINATED compares it with the current time using 500 ms and 5000 ms margins.
    var playTime: Long = 0 //播放时长
    // Client account id counter. addAccount increments it before each add, so ids start at 1, and
    // accIdMap maps each id back to its server address.
    private var accIdCnt =0

    // The URL path of the current call. updateEncryptStatus, the zero-frame-rate switch and the
    // success and failure bookkeeping all branch on it, so callers set it before makeCall.
    var state: NiPlayUrlState = NiPlayUrlState.MSLUrl
    // DISCONNECTED clears this and CONNECTED sets it. While it is false, play requests fail with
    // ipc_network_disabled.
    private var networkEnable = true
    // Id of the thread that ran vsipEngineStart. requestPlay refuses any other thread, and
    // requestIPCStopPlay posts to the handler instead of calling stopPlay directly when called
    // from another thread.
    private var threadId: Long = 0
    // Taken from ctx when ctx is the service, otherwise from the application. It is refreshed when
    // serviceCreate emits true and checked before mGetNmaInfo calls.
    private var mService: NHService? = null

    internal var accountControl: AccountControl
    // The stream being requested or played. Emitter keys come from its id and subDid, and many
    // callbacks skip their work while it is null. stopPlay does not clear it.
    internal var makeCallInfo: MakeCallInfo? = null
    private var mVsipAVSession: VsipAVSession? = null
    private var surfaceView: SurfaceView? = null
    // True from notifyPlay until stopPlay, an end-all message, a stop message or a TERMINATED
    // event with code up to 200. setMute starts audio playout only while it is true.
    internal var isPlayOK = false
    // True only after mVsipEngine.start() has succeeded. A failed start leaves it false so a later
    // vsipEngineStart can retry.
    private var isStart = false
    internal var mVsipEngine: VsipEngine? = null
    private var mVsipSipService: VsipSipService? = null
    // Set to the opposite of the enable argument of requestIPCMute. requestMegaphone changes audio
    // playout only while it is false. isUIMegaphone, below it, is set by requestGetMIC and cleared
    // by sendCancelMIC.
    private var isUIMute = false
    private var isUIMegaphone = false
    // True once this side stopped or ended play. TERMINATED reports a failure only while it is
    // false, and callbackFinishCall retries only while it is true.
    var isEndCall = false
    // Set by callbackVideoChangeSize. notifyPlay from addRemoteView and the signal and bitrate
    // messages depend on it.
    internal var isShowVideo = false

    // While true, requestSetSpeakerOn forces the phone speaker off.
    private var headsetPlugConn = false
    var headsetPlugReceiver: HeadsetPlugReceiver? = null
    // True while the current call goes to the gateway's local address from getIDLUrl. requestPlay
    // tries that address only when this is false, and a failure on it goes straight to
    // nextMakeCall.
    private var isLocal = false

    // Cleared when the engine reports createAudioSourceFailed. Speaker unmute is then refused, and
    // the next makeCall re-initialises the voice engine and sets it back to true.
    private var lastGetVoiceOK = false
    internal var nmaUrlControl: NMAUrlControl? = null

    // The no-argument Handler binds to the Looper of the thread that constructs this manager, so
    // queued messages run there.
    internal val handler = VsipManagerHandler(this, ctx!!)

    // One-shot listener of the caller of requestIPCPlay. It gets onNext and onComplete on play, or
    // onError on failure, and is set to null after either.
    var notifyObservable: Emitter<Pair<SurfaceView, NiPlayUrlState>>? = null

    fun lougout() {

    }

    // Picks the service, keeps it current from serviceCreate, marks signal slots 1..5 empty, and
    // passes each array from sipCmdObservable to detailSipCmd.
    init {
        lastGetVoiceOK = true
        val global = BaseApplication.getInstance()

        mService = if (ctx is NHService) {
            ctx
        } else {
            global.getService()
        }

        global.serviceCreate.observable
                .subscribe { aBoolean ->
                    if (aBoolean!!) {
                        mService = global.getService()
                    }
                }

        accountControl = AccountControl()

        for (i in 1 until signals.size) {
            signals[i] = -1
        }

        sipCmdObservable.subscribe(Consumer<Array<NHControlPointModel>> { this.detailSipCmd(it) })
    }


    // Maps each control point value to a direction ("0" STOP, "1" LEFT, "2" RIGHT, "3" UP, "4"
    // DOWN) and sends it. Other values, including null, are skipped; for example "3" sends d=u
    // through requestPTZDirection.
    fun detailSipCmd(array: Array<NHControlPointModel>) {
        for (m in array) {
            var cmd =  m.value?.value
            val dic = when (cmd) {
                "0" -> CamPTZDirection.STOP
                "1" -> CamPTZDirection.LEFT
                "2" -> CamPTZDirection.RIGHT
                "3" -> CamPTZDirection.UP
                "4" -> CamPTZDirection.DOWN
                else -> null
            }
            dic?.let { requestPTZDirection(it) }
        }

    }


    // The end-all message is posted first, so calls end before the accounts are deleted. Each
    // delete carries its Account object from the snapshot that accountList returns, so the clear()
    // below does not affect the queued deletes.
    fun removeAccount() {
        val message = handler.obtainMessage(WHAT_IPC_ENDALLCALLS)
        handler.sendMessage(message)

        val dList = accountControl.accountList
        if (dList != null && dList.size > 0) {
            for (d in dList) {
                val msg = handler.obtainMessage(WHAT_DELETE_ACCOUNT)
                msg.obj = d
                handler.sendMessage(msg)
            }
        }
        accountControl.clear()
    }

    // Only a true result from stop() leads to a restart. isStart must be cleared before
    // vsipEngineStart, which otherwise returns at once. removeAccount queues the deletes, and
    // vSipInit rebinds the engine before the new start.
    internal fun reStartVsip() {
        if (mVsipEngine != null) {
            val result = mVsipEngine?.stop() ?: false
            Logger.d(LOGTAG, "IPC vsip stop : $result")
            if (result) {
                isStart = false
                removeAccount()
                vSipInit()
                vsipEngineStart()
            }
        }
    }


    internal val userNid: String
        get() = SharePreferenceUtils.sharePreference!!.getString(Constants.PREF_KEY_NID, "")

    // Binds the engine singleton and its SIP service, registers a new VsipCallbackImpl and writes
    // the base configuration. vsipEngineStart returns at once until this has set mVsipEngine.
    fun vSipInit() {
        val tid = Thread.currentThread().id
        Log.d(LOGTAG, "IPC VSip Init. Pid = $tid")

        val vsipEngine = VsipEngine.getInstance()
        val vsipSipService = vsipEngine.sipService
        mVsipEngine = vsipEngine
        mVsipSipService = vsipSipService
        vsipSipService.addCallback(VsipCallbackImpl(ctx))

        val vcs = vsipEngine.configurationService
        vcs.videoDir = 0
        vcs.setLogLevel(Constants.LOG_LEVEL)
        vcs.sipNameServer = Constants.VSIP_DNS_SERVER_ADDR
        // Uses the per-process random port from UDP_Default_PORT.
        vcs.setUDPPort(UDP_Default_PORT)
        vcs.setOpenSessionTimer(true)
        vcs.maxSessionTimer = Constants.VSIP_MAX_SESSION_TIMER
        vcs.minSessionTimer = Constants.VSIP_MIN_SESSION_TIMER
        vcs.setTelnetPort(5089)
        vcs.setOpenSessionTimer(false)
        vcs.setKeepAlive(false)
        vcs.setVsipStackVersionType(VsipVersionType.vHome)

        // Falls back to "1.0" when no service is bound yet.
        val version = mService?.getVersionName() ?: "1.0"

        // Build fields are read inside try blocks. A failure leaves the value null, which appears
        // as "null" in the agent string.
        var model: String? = null
        try {
            model = Build.MODEL
        } catch (e: Exception) {
        }

        var osVersion: String? = null
        try {
            osVersion = Build.VERSION.RELEASE
        } catch (e: Exception) {

        }
        // For example, version 2.1, model X and release 10 give "APP V2.1 ; X ; 10".
        vcs.userAgent = "APP V$version ; $model ; $osVersion"
    }

    // Turns SIP private encryption on only when the temp config reports it off. Nothing happens
    // without an engine or temp config.
    private fun initPrivateEncrypt() {
        val vsipConfigSer = mVsipEngine?.tempConfigService
        vsipConfigSer?.let { configSer ->
            Logger.d(LOGTAG, "IPC initPrivateEncrypt")
            if (!configSer.isSipPrivateEncrypt) {
                configSer.setSipPrivateEncrypt(true)
                Logger.d(LOGTAG, "IPC initPrivateEncrypt(true)")
            }
        }
    }

    // The null check keeps repeated starts from registering a second ACTION_HEADSET_PLUG receiver
    // on ctx.
    private fun registerHeadsetPlugReceiver() {
        if (headsetPlugReceiver != null) {
            return
        }
        headsetPlugReceiver = HeadsetPlugReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        ctx?.registerReceiver(headsetPlugReceiver, filter)
    }



    // Starts the engine once, sets codec priorities, NACK, FIR, AEC and SDP options, commits them,
    // and turns on SIP encryption. If a logged-in user has a non-blank nid and is not yet
    // registered with the default server, it then posts an add-account message. It returns early
    // without an engine or when already started.
    fun vsipEngineStart() {
        if (mVsipEngine == null) {
            return
        }
        if (isStart) {
            return
        }
        registerHeadsetPlugReceiver()

        val isStartOK = mVsipEngine!!.start()
        if (!isStartOK) {
            isStart = false
            return
        }
        // requestPlay and requestIPCStopPlay compare the current thread against this id.
        threadId = Thread.currentThread().id
        mVsipAVSession = VsipAVSession.getInstance()
        
        val vcs = mVsipEngine!!.configurationService
        if (vcs != null) {
            // 设置分辨率
            vcs.updateVideoCodec(Constants.IPC_VIDEO_CODENAME,
                Constants.IPC_VIDEO_BITRATE, Constants.IPC_VIDEO_FRAMESIZE)
            vcs.dtmfMode = Constants.IPC_DTMF_MODE_SIP_INFO


            //调整video codecs顺序
       
            val videoCodecList = vcs.videoCodes
            // Only H263 and H264 get new priorities (0 and 1). Every other video codec keeps its
            // priority before the list is written back.
            for (videoCode in videoCodecList) {
                if ("H263" == videoCode.name) {
                    videoCode.priority = 0
                } else if ("H264" == videoCode.name) {
                    videoCode.priority = 1
                }
            }
            vcs.setVideoCodes(videoCodecList)

            //调整audio codes顺序
            val audioCodecList = vcs.audioCodes
            // PCMU and aac-eld both get 0, PCMA gets 1 and aac-lc gets 2. Other audio codecs keep
            // their priority.
            for (audioCode in audioCodecList) {
                if ("PCMU" == audioCode.name) {
                    audioCode.priority = 0
                } else if ("aac-lc" == audioCode.name) {
                    audioCode.priority = 2
                } else if ("aac-eld" == audioCode.name) {
                    audioCode.priority = 0
                } else if ("PCMA" == audioCode.name) {
                    audioCode.priority = 1
                }
            }
            vcs.setAudioCodes(audioCodecList)

            //开启nack

            vcs.setOpenNACK(true)
          
            vcs.setOpenFir(1)
     
            vcs.setOpenDBC(false)
          
            vcs.setOpenErrorConceal(false)
          
            vcs.setOpenSipInfo(0)
            vcs.aecMode = 0
            // commit writes the options above before the static set_audio_codec and
            // set_video_codec run. The SDP and TCP options below are set after this commit.
            vcs.commit()
            VsipEngine.set_audio_codec()
            VsipEngine.set_video_codec()
            Logger.d(LOGTAG, "IPC AecMode : " + vcs.aecMode + "  level : " + vcs.aecLevel)


            //sdp
            vcs.setUseCompactForm(true)
            vcs.setNatTypeInSdp(0)
            vcs.setSdpSessName("nex")
         
     
      
            vcs.setOpenTCP(false)

        }
        initPrivateEncrypt()
        isStart = true

        Logger.d(LOGTAG, "IPC mVsipEngine.start()")
        val nid = userNid
        // trim { it <= ' ' } strips spaces and control characters, so a whitespace-only nid counts
        // as empty and no account is requested.
        if (nid != null && nid.trim { it <= ' ' }.isNotEmpty()) {
            val isLogin = SharePreferenceUtils.getSharePreference().getBoolean(Constants.PREF_KEY_LOGIN, false)
            if (isLogin) {
                val isRegister = accountControl.isReg(nid,
                    Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT)
                if (!isRegister) {
                    val msgAddAccount = handler.obtainMessage(WHAT_REQUEST_ADD_ACCOUNT)
                    msgAddAccount.obj = Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                    msgAddAccount.sendToTarget()
                }
            }
        }
    }

    // Tears down the current play. It tells the last played stream's emitters about the stop,
    // clears play flags and the pending timeout, turns the speaker off, and ends calls and resets
    // the media engine when sessions exist. Because isEndCall is set before the calls end, the
    // TERMINATED callback does not report these ends as failures.
    internal fun stopPlay() {
        if (playId != null && playSubDid != null) {
            val e = getEmitter(
                errorMap, playId, playSubDid)
            e?.onNext(NHError(ctx.getString(R.string.loc_play_repeat)))
            val em = getEmitter(
                micEnableMap, playId, playSubDid)
            em?.onNext(false)
        }

        // WHAT_NEXT_IPC_PLAY sets this flag again right after stopPlay returns. That turns the
        // resulting finish-call event into a retry.
        isContinuePlay = false

        
        isShowVideo = false
        isLocal = false

        isEndCall = true
        handler.removeMessages(WHAT_PLAY_TIMEOUT)
        playId = null
        playSubDid = null
        playTime = 0

        requestSetSpeakerOn(false)

        val sessionSize = requestGetIPCSessionSize()
        if (sessionSize > 0) {
            requestIPCMute(false)
            VsipAVSession.endAllCalls()

            resetMediaEngine()
        }
        isPlayOK = false
    }

    // Does nothing until vSipInit has set mVsipSipService, and nothing while the static engine is
    // null. stopPlay and the end-all messages call it right after endAllCalls.
    internal fun resetMediaEngine() {
        val currentSession = VsipAVSession.getCurrentSession()

        val sessionSize = requestGetIPCSessionSize()
        if (sessionSize == 0 || sessionSize == 1 &&
            (currentSession != null && currentSession.state == VsipInviteState.TERMINATED)) { //IPC会话数量为0，或者IPC会话数量为1且该session的状态为TERMINATED时，reset IPC

            Log.d(LOGTAG, " IPC reset media engine == $sessionSize")

            if (mVsipSipService != null) {

                if (VsipSipService.mVoiceVideoEngine != null) {

                    VsipSipService.mVoiceVideoEngine.reset()
                }
            }


        }
    }

    /**
     * 打开设备扬声器
     *
     * @param flag  true 打开
     */
    fun requestSetSpeakerOn(flag: Boolean) {
        // A plugged headset overrides the request, so the phone speaker stays off while
        // headsetPlugConn is true. Before start, nothing changes.
        var flag = flag
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
            return
        }

        if (headsetPlugConn) {
            flag = false
        }

        if (mVsipSipService != null) {
            val mediaEngine = VsipSipService.mVoiceVideoEngine
            if (mediaEngine != null) {
                mediaEngine.setSpeakerOn(if (flag) 1 else 0) // 设置设备外放
                Logger.d(LOGTAG, "IPC requestSetSpeakerOn  : $flag")
            }
        }
    }

    /**
     * This returns null whenever makeCallInfo is null, even if an id is given. The key is
     * "<id>_<subDid>", where the id and subDid arguments override the stored ones.
     */
    private fun <T> getEmitter(map: HashMap<String, Emitter<T>>, id: String? = null, subDid: String? = null): Emitter<T>? {
        if (makeCallInfo == null) {
            return null
        }
        // With makeCallInfo id "7", subDid "cam1" and no arguments, the key is "7_cam1". A null
        // part becomes the text "null" in the key.
        val id = (id ?: makeCallInfo?.id) + "_" + (subDid ?: makeCallInfo?.subDid)
        return map[id]
    }

    // Exactly one listener gets the failure. A pending notifyObservable gets onError and is
    // cleared; otherwise the errorMap emitter for "id_subDid" gets onNext. When neither exists,
    // nothing is sent.
    internal fun notifyIPCPlayFailure(id: String?, subDid: String?, msg: String) {
        val key = id + "_" + subDid
        val e = errorMap[key]
        if (notifyObservable != null) {
            notifyObservable?.onError(NHError(msg))
            notifyObservable = null
        } else if (e != null) {
            e.onNext(NHError(msg))
        }
    }

    /**
     * 通过nid,did播放收现成ipc
     */
    fun requestIPCPlay(id: String?, nid: String?, did: String?, subDid: String?,
                       notifyObservable: Emitter<Pair<SurfaceView, NiPlayUrlState>>? = null) {
        // Validates the request, stops any current play, stores a new MakeCallInfo, then plays
        // from the cached NMAInfo or fetches it through mGetNmaInfo. When putNmaInfo later caches
        // info for the same did, it posts WHAT_IPC_PLAY, which re-enters this method.
        Logger.d(LOGTAG,"Request Play IPC")

        // Only a non-null argument replaces the listener. A re-entry from the handler passes none,
        // so it keeps the caller's listener.
        if (notifyObservable != null) {
            this.notifyObservable = notifyObservable
        }


        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
            notifyIPCPlayFailure(id, subDid, ctx.getString(R.string.vsip_error_vsip_not_start))
            return
        }
        if (subDid == null || subDid.isEmpty()) {
            Logger.d(LOGTAG, "IPC nid=$nid  did=$did  subDid=$subDid")
            notifyIPCPlayFailure(id, subDid, ctx.getString(R.string.loc_play_failure))
            return
        }

    
        // After stopPlay, the 300 ms sleep blocks the calling thread before the new request is set
        // up.
        if (isPlayOK) { //销毁上一个
            stopPlay()
            try {
                Thread.sleep(300)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }

        isEndCall = false
        lastGetVoiceOK = true

        // This first MakeCallInfo carries no map. requestPlay replaces it with one that holds the
        // cached map.
        makeCallInfo = MakeCallInfo(id, did, subDid, "dev/" + subDid, nid, null)

        val nmaInfo = nmaInfos[did]
        // makeCallInfo is assigned first because the NMAUrlControl constructor reads it when no
        // cached info exists.
        nmaUrlControl = NMAUrlControl(did, nmaInfo)
        if (nmaInfo == null) { //如果为空
            Logger.e(LOGTAG, "---------- IPC nmaInfo = null")
            if (mService != null) {
            
                mGetNmaInfo(subDid)
            } else {
                notifyIPCPlayFailure(id, subDid, ctx.getString(R.string.loc_play_failure))
            }
        } else {
           
            requestPlay(
                id,
                nid, did, subDid, nmaInfo.map)
        }

    }

    /**
     * 开始播放视频
     */
    private fun requestPlay(id: String?, nid: String?, did: String?, subDid: String?, map: String?) {

        if (threadId != Thread.currentThread().id) { //防止非主线程调用SIP
            Logger.d(LOGTAG, "IPC not main thread")
            notifyIPCPlayFailure(id, subDid, "IPC not main thread")
            return
        }


        state = NiPlayUrlState.IDLUrl
        accountControl.getAccount(Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT)
        makeCallInfo?.msl

        val subDevName = "dev/$subDid"

        // Rebuilds the request with the map passed in, which nextMakeCall and the IML path use as
        // the call password.
        makeCallInfo = MakeCallInfo(id, did, subDid, subDevName, nid, map)

        val nmaInfo = nmaInfos[did]
        nmaUrlControl = NMAUrlControl(did, nmaInfo)

        Logger.d(LOGTAG, "IPC requestIPCPlay")

        // A local gateway address is tried first, and only while isLocal is false. Setting isLocal
        // before the call makes an error on it go to WHAT_NEXT_MAKECALL, which walks the NMA
        // paths.
        val localMslUrl = did?.let { getIDLUrl(it) }
        if (!isLocal && localMslUrl != null) {

            isLocal = true

            Logger.d(LOGTAG, "IPC isLocal : " + isLocal)

            state = NiPlayUrlState.IDLUrl

            makeCall(null, localMslUrl, VsipMediaType.video, userNid, "dev/$subDid", null, null)

        } else {
            isLocal = false
         
        
            if (subDid == null || subDid.isEmpty()) {
                Logger.d(LOGTAG, "IPC subDid=null")
                notifyIPCPlayFailure(id, subDid, ctx.getString(R.string.loc_play_failure))
                return
            }

            if (!networkEnable) {
                notifyIPCPlayFailure(id, subDid, ctx.getString(R.string.ipc_network_disabled))
                return
            }
            nextMakeCall(nmaUrlControl, makeCallInfo)
        }
   }


    // Takes the next path from NMAUrlControl and places the call. IDL calls the cached idlUrl, IML
    // goes through nextPlayIml, and MSL needs a registered account for mslUrl plus a device map.
    // When no path is left, it ends all calls, refetches NMA info if the request had no map, and
    // reports failure.
    internal fun nextMakeCall(nmaUrlControl: NMAUrlControl?, makeCallInfo: MakeCallInfo?) {
        if (!networkEnable) {
            notifyIPCPlayFailure(makeCallInfo?.id, makeCallInfo?.subDid, ctx.getString(R.string.ipc_network_disabled))
            return
        }
        val urlType = nmaUrlControl?.getNextNMAUrl()
        // A null urlType with a null makeCallInfo skips this branch and ends in the final else
        // branch.
        if (urlType == null && makeCallInfo != null) {
            Logger.d(LOGTAG, "nextMakeCall url = null")
            val msg: Message = handler.obtainMessage(WHAT_IPC_ENDALLCALLS)
            handler.sendMessage(msg)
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
            makeCall(null, url, callmediaType, user, makeCallInfo!!.resId, null, null)
        } else if (urlType == NMAInfo.UrlType.IML_URL) {
            state = NiPlayUrlState.IMLUrl
            nextPlayIml()
        } else if (urlType == NMAInfo.UrlType.MSL_URL) {
            // getAccount formats the mslUrl with the default port before the lookup, so a stored
            // "host:5656" also matches "host".
            val mslUser = accountControl.getAccount(nmaUrlControl!!.nmaInfo?.mslUrl)
            state = NiPlayUrlState.MSLUrl
            if (mslUser != null) {
                // The request's own map comes first. The cache is consulted only when the request
                // carries none, and a blank result fails the call and refetches NMA info.
                var map = makeCallInfo!!.map
                if (makeCallInfo.map == null) {
                    // No map on the call itself: fall back to the cached NMA info of the device
                    map = nmaInfos.get(makeCallInfo.did)?.map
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
                if (calledUser == null) {
                    notifyIPCPlayFailure(makeCallInfo.id, makeCallInfo.subDid, ctx.getString(R.string.ipc_network_disabled))
                } else {
                    // The nid is passed both as callee and as username, with the map as password.
                    // The subDid only gates whether the call is made.
                    val did = makeCallInfo.nid
                    makeCall(mslUser, did, VsipMediaType.video, userNid, makeCallInfo.resId, did, map)
                }
            } else {
                // The call fails at once. The add-account message registers the MSL account and
                // detection refreshes the preferred path, so a later request may succeed.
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

    // Asks for the mic by sending the INFO "a=<nid>" as text/simple, only for the stream matching
    // makeCallInfo by id and subDid, ignoring case. Results come back through
    // callbackMessageStatus, which reports the status of this INFO, and through INFO messages
    // carrying m=.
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

    // Releases the mic with an empty "a=" INFO and drops any pending megaphone enable. With flag
    // false, the INFO goes out only while the session speaker is unmuted.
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
                    val info = "a="
                    mSession.sendInfo(VsipConstants.CONTENT_TEXT_SIMPLE, info)
                    Logger.d(LOGTAG, "IPC callbackm requestCancelMIC")
                }
            }
        }
    }

    // Reads the status of a sent a= INFO. On 200, a value other than this user's nid (for example
    // the empty release) turns the megaphone off. On any other status, micMap gets a get-mic
    // failure if the value was this user's nid, and a cancel-mic failure otherwise.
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

    // Accepts every non-null session with video and code 200. It returns true if at least one
    // session was accepted.
    fun requestAcceptCall(): Boolean {
        val sessList = VsipAVSession.getAllSpecialSessions(VsipAVSession.Filter { session -> session != null })
        var flag = false
        if (sessList != null && sessList.size != 0) {
            for (sess in sessList) {
                if (sess != null) {
                    isShowVideo = false
                    sess.acceptCall(VsipMediaType.video, 200)
                    flag = true
                }
            }
        }
        return flag
    }

    // Pending UDP sends are removed first so none fire for sessions being hung up. With no
    // sessions, it returns before touching the speaker.
    fun requestHangUpCall() {
        handler.removeMessages(WHAT_SENDUDP_PACKET)
        val sessList = VsipAVSession.getAllSpecialSessions(VsipAVSession.Filter { session -> session != null })
        if (sessList == null || sessList.size == 0) {
            return
        }

        requestSetSpeakerOn(false)
        for (sess in sessList) {
            if (sess != null) {
                sess.hangUpCall()
                isShowVideo = false
            }
        }
    }

    // The returned value comes from the last session handled, not from all of them.
    fun requestSpeaker(enable: Boolean): Boolean {
        val sessList = VsipAVSession.getAllSpecialSessions(VsipAVSession.Filter { session -> session != null })
        var ret = false
        if (sessList == null || sessList.size == 0) {
            return false
        }
        for (sess in sessList) {
            if (sess != null) {
                ret = setSpeakerMute(enable, sess)
            }
        }
        return ret
    }

    // isFlag true unmutes the speaker, or returns false without change when audio capture failed
    // earlier; false mutes it. In conference mode every session changes together instead of only
    // sess.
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

    // Enabling stops audio playout (unless the user muted), turns the phone speaker off and
    // unmutes the session speaker, or warns through msgMap when audio capture failed. Disabling
    // restarts audio playout, turns the phone speaker on and mutes the session speaker. It applies
    // only to the stream matching makeCallInfo.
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

    // True when the current session's speaker is not muted. It is false before start or without a
    // session.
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

    // Matches on subDid alone, ignoring case. From a thread other than threadId it posts an
    // end-all message, which leaves playId and the emitters untouched, instead of running
    // stopPlay.
    fun requestIPCStopPlay(id: String?, subDid: String?) {
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
        } else {
            Logger.d(LOGTAG, "IPC requestIPCStopPlay")
            if (subDid == null || makeCallInfo == null || !subDid.equals(makeCallInfo?.subDid, true)) {
                return
            } else {
                if (threadId != Thread.currentThread().id) {
                    val msg: Message = handler.obtainMessage(WHAT_IPC_ENDALLCALLS)
                    handler.sendMessage(msg)
                } else {
                    stopPlay()
                }
            }
        }
    }

    // Posts an add-account message for the default server when this user is not flagged as
    // registered there.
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


    /**
     * Request to add account according to the mslUrl,
     * if you had added the account, nothing to do, otherwise,
     * you need to add it.
     */
    fun requestAddAccount(mslUrl: String?) {
        val url = formatMslIp(mslUrl)
        var fireAddAccount = false

        // Returns for null or blank input (formatMslIp gives null) and for the default server
        // address. The formatted value is what is compared and what gets posted.
        if (url == null || Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT == url) {
            return
        }

        if (url.trim { it <= ' ' }.isNotEmpty()) {
            val account = accountControl!!.getAccount(url)

            if (account == null) {
                fireAddAccount = true
            }
        }

        if (fireAddAccount) {
            val msg = handler.obtainMessage(WHAT_REQUEST_ADD_ACCOUNT)
            msg.obj = url
            handler.sendMessage(msg)
        }
    }

    // Probing starts only after the engine has started.
    fun requestDetectNMAInfo(nmaInfo: NMAInfo) {
        if (isStart) {
            detectNMAInfo(nmaInfo)
        }
    }


    private fun notifyNMAInfoDetectResult(url: String?, isOk: Boolean) {
        if (url != null && !nmaInfos.isEmpty()) {
            synchronized(nmaInfos) {
                for (nmaInfo in nmaInfos.values) {
                    if (nmaInfo.idlUrl != null && nmaInfo.idlUrl.equals(url, true)) {
                        if (isOk) {
                            nmaInfo.preferredPath = NMAInfo.UrlType.IDL_URL
                        } else {
                            if (nmaInfo.preferredPath != NMAInfo.UrlType.IML_URL) {
                                nmaInfo.preferredPath = NMAInfo.UrlType.MSL_URL
                            }
                        }
                    } else if (nmaInfo.imlUrl != null && nmaInfo.imlUrl.equals(url, true)
                            && nmaInfo.preferredPath != NMAInfo.UrlType.IDL_URL) {
                        if (isOk) {
                            nmaInfo.preferredPath = NMAInfo.UrlType.IML_URL
                        } else {
                            if (nmaInfo.preferredPath != NMAInfo.UrlType.IDL_URL) {
                                nmaInfo.preferredPath = NMAInfo.UrlType.MSL_URL
                            }
                        }
                    }

                }
            }

        }
    }

    // Posts WHAT_REQUEST_DETECT messages from a new thread. The IML address is always posted. When
    // gateway-local mode is supported and gwExtIp is set, the IML address is posted again if
    // gwExtIp matches the app's external IP, and the IDL address is posted if it lies in the
    // gateway's subnet. It does nothing without a did.
    fun detectNMAInfo(nmaInfo: NMAInfo?) {
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
            return
        }

        if (nmaInfo?.did == null) {
            return
        }

        val thread = Thread(Runnable {
            var msg = handler.obtainMessage(WHAT_REQUEST_DETECT)
            msg.obj = nmaInfo.imlUrl
            handler.sendMessage(msg)

            // support gateway local.
            if (WifiUtils.getWifiUtils(ctx).isSupportGWLocal() && nmaInfo.gwExtIp != null) {
                // gateway external ip is equal with the app's external ip.
                val appIp = getExpIp()
                // The external IPs are compared ignoring case. getExpIp runs on this background
                // thread.
                if (!nmaInfo.gwExtIp.isNullOrEmpty() && nmaInfo.gwExtIp.equals(appIp, true)) {
                    // send imlurl request.
                    msg = handler.obtainMessage(WHAT_REQUEST_DETECT)
                    msg.obj = nmaInfo.imlUrl
                    handler.sendMessage(msg)
                }
                if (isLocalIp(nmaInfo.idlUrl)) {
                    msg = handler.obtainMessage(WHAT_REQUEST_DETECT)
                    msg.obj = nmaInfo.idlUrl
                    handler.sendMessage(msg)
                }
            } else {
                if (nmaInfo.isBehindNat == IsBehindNat.none) {
                }

            }


        })
        thread.start()
    }

    /**
     * Get the next playurl after the first url in NMAInfo is error, at the same time, the playUrlState
     * will switch to IML url.
     */
    private fun nextPlayIml() {
        if (makeCallInfo?.subDid == null) {
            notifyIPCPlayFailure(makeCallInfo?.id, makeCallInfo?.subDid, ctx.getString(R.string.loc_play_failure))
        }

        val userName = makeCallInfo?.subDid
        state = NiPlayUrlState.IMLUrl
        val url = nmaUrlControl?.nmaInfo?.imlUrl
        // The password is the device map from the nmaInfos cache, not from nmaUrlControl. A blank
        // map means no call is made and NMA info is fetched again.
        val passwd = nmaInfos[makeCallInfo?.did]?.map

        // IML calls go out without a SIP account.
        var account: Account? = null
        if (passwd == null || passwd.isBlank()) {
            Logger.d(LOGTAG, "IPC makecall map = null.")
            notifyIPCPlayFailure(makeCallInfo?.id, makeCallInfo?.subDid, ctx.getString(R.string.loc_play_failure))

            if (mService != null) {
                makeCallInfo?.subDid?.let { mGetNmaInfo(it) }
            }
        } else {
            makeCall(account, url, VsipMediaType.video, userNid, makeCallInfo?.resId, userName, passwd)
        }
    }
    /**
     * Returns the IDL url (host ip with the default VSIP port) of a local gateway,
     * or null if the gateway is not local or the ip is not in the local network.
     */
    private fun getIDLUrl(did: String): String? {
        val gateway = mAccountManager?.getGateway(did)
        var idlUrl: String? = null
        if (gateway?.isLocal?.value ?: false) {
            // get from the cached NMA infos.
            val nmaInfo = nmaInfos[did]
            idlUrl = nmaInfo?.idlUrl
            Logger.d(LOGTAG, "IPC DB idlUrl : $idlUrl" + "did : $did")
            if (idlUrl == null) {
                val host = NHLocalManager.getInstance(ctx)?.getHost(did)
                if (host != null && host.trim { it <= ' ' }.isNotEmpty()) {
                    val pair = host.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (pair.isNotEmpty()) {
                        idlUrl = "${pair[0]}:$VSIP_Default_PORT"
                    }
                }
            }

            // The result is dropped unless it lies in the gateway's /24 subnet. That check also
            // fails when gateway-local mode is unsupported.
            if (!isLocalIp(idlUrl)) {
                idlUrl = null
            }
        }

        return idlUrl
    }

    /**
     * Return whether the imlUrl is local ip,
     * the judge is that whether the prefix for 3 segments are the same as the gateway ip.
     */
    private fun isLocalIp(imlUrl: String?): Boolean {
        if (imlUrl == null || imlUrl.trim { it <= ' ' }.isEmpty()) {
            return false
        }
        if (!WifiUtils.getWifiUtils(ctx).isSupportGWLocal()) {
            return false
        }

        var flag = false
        val imlStr = imlUrl.trim { it <= ' ' }.substringBefore(":")
        val paras = imlStr.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (paras.size == 4) {
            val gwIp = WifiUtils.getWifiUtils(ctx).getGWIp()
            if (gwIp == null) {
                return false
            }
            val gwPara = gwIp.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (gwPara.size == 4) {
                flag = (paras[0] + "." + paras[1] + "." + paras[2]) == (gwPara[0] + "." + gwPara[1] + "." + gwPara[2])
            }
        }
        return flag
    }



    // Collects the filled slots in index order, not in the order they were written.
    val signalsList: List<Int>
        get() {
            val list = ArrayList<Int>()
            for (i in signals.indices) {
                if (signals[i] != -1) {
                    list.add(signals[i])
                }
            }
            return list
        }

    // Averages the frame rates, dropping one highest and one lowest when there are more than
    // three, then buckets the average into levels 0..5. For example, [12,10,0,11,9] drops 12 and
    // 0, and (10+11+9)/3 = 10 gives level 5. When all values are equal, max and min share index 0
    // and that single value is used. A level of 0 with more than four samples clears the ring.
    fun mathAverage(signals_t: List<Int>?): Int {
        var result = 0
        if (signals_t != null && signals_t.size > 0) {
            val count = signals_t.size
            var sum = 0
            if (signals_t.size > 3) {//remove max and min
                var max_position = 0//mark max position
                var min_position = 0//mark min position
                for (i in 1..signals_t.size - 1) {
                    if (signals_t[max_position] < signals_t[i]) {
                        max_position = i
                    }
                    if (signals_t[min_position] > signals_t[i]) {
                        min_position = i
                    }
                }
                if (min_position == max_position) {
                    sum = signals_t[max_position]
                } else {
                    for (j in 0..count - 1) {
                        if (j != min_position && j != max_position) {
                            sum = sum + signals_t[j]
                        }
                    }
                    sum = sum / (count - 2)
                }
            } else {
                for (j in 0..count - 1) {
                    sum = sum + signals_t[j]
                }
                sum = sum / count
            }
            // Integer division rounds down before bucketing. Values above 10 give 5, and negative
            // averages give 0.
            result = when (sum) {
                0 -> 0
                1 -> 1
                2, 3 -> 2
                4, 5, 6 -> 3
                7, 8 -> 4
                9, 10 -> 5
                else -> if (sum > 10) 5 else 0
            }
            Logger.d(LOGTAG, "IPC signals result = $result")
            if (result == 0 && signals_t.size > 4) {
                initSignal()
            }
        }
        return result
    }

    // Resets the ring and pacing so a new call starts collecting afresh. makeCall runs this before
    // each attempt.
    private fun initSignal() {
        for (i in 1..signals.size - 1) {
            signals[i] = -1
        }
        signalCnt = -1
        signalNum = 1
    }

    // enable true turns audio playout on and records isUIMute as false; enable false stops playout
    // and marks the user as muted.
    fun requestIPCMute(enable: Boolean) {
        this.isUIMute = !enable
        setMute(enable)
    }

    // mute true starts audio playout on the current session's voice channel, but only while
    // isPlayOK holds. false stops it. Both need the engine and a current session.
    private fun setMute(mute: Boolean) {
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
            return
        }
        val session = VsipAVSession.getCurrentSession()
        if (VsipSipService.mVoiceVideoEngine != null && session != null) {
            if (mute) {
                if (isPlayOK) {
                    VsipSipService.mVoiceVideoEngine.startAudioPlayout(session.voicechannel)
                }
            } else {
                VsipSipService.mVoiceVideoEngine.stopAudioPlayout(session.voicechannel)
            }
            Logger.d(LOGTAG, "IPC startAudioPlayout : $mute")
        }
    }

    // Returns 0 before start, without asking the engine.
    fun requestGetIPCSessionSize(): Int {
        if (!isStart) {
            return 0
        }
        val size = VsipAVSession.getSessions().size
        Logger.d(LOGTAG, "IPC VsipAVSession.getSize() : $size")
        return size
    }

    // Common path for every call attempt. It resets signal stats and the mute flag, ends existing
    // sessions, re-initialises the voice engine after a capture failure, and validates the
    // arguments. It then applies the encryption settings for the current state and places the
    // call. A blank callee, identity or resid, or a null media type, reports
    // vsip_error_vsip_not_start instead.
    private fun makeCall(
        account: Account?,
        callee: String?,
        media: VsipMediaType?,
        identity: String?,
        resid: String?,
        username: String?,
        passwd: String?
    ) {
        initSignal()
        isEndCall = false
        isUIMute = false
        val size = requestGetIPCSessionSize()
        if (size > 0) {
            requestIPCMute(false)
            VsipAVSession.endAllCalls()
            Logger.d(LOGTAG, "IPC endAllCalls and start other call.")
        }
        if (!lastGetVoiceOK && VsipSipService.mVoiceVideoEngine != null) {
            lastGetVoiceOK = true
            VsipSipService.mVoiceVideoEngine.initVOE()
            Logger.d(LOGTAG, "IPC mVsipSipService.mVoiceVideoEngine.initVOE()")
        }
        val pid = Thread.currentThread().id
        Logger.d(LOGTAG, "IPC Pid = $pid")
        Logger.d(LOGTAG, "IPC account = " + account?.username)
        Logger.d(LOGTAG, "IPC callee = $callee")
        Logger.d(LOGTAG, "IPC identity = $identity")
        Logger.d(LOGTAG, "IPC resid = $resid")
        Logger.d(LOGTAG, "IPC username $username")
        if (callee.isNullOrBlank() || media == null || identity.isNullOrBlank() || resid.isNullOrBlank()) {
            if (makeCallInfo != null) {
                notifyIPCPlayFailure(
                    makeCallInfo?.id,
                    makeCallInfo?.subDid,
                    ctx.getString(R.string.vsip_error_vsip_not_start)
                )
            }
            return
        }
        // state must already hold this call's path, because the RTP encryption choice depends on
        // it.
        updateEncryptStatus(passwd)
        mVsipAVSession?.makeCall(account, callee, media, identity, resid, username, passwd)
    }

    // Builds the account password from the nid as "a" + half the length + first half + "mna". For
    // example, "12345678" gives "a41234mna" and "12345" gives "a212mna", since odd lengths round
    // down. An empty nid gives "".
    private fun getUserPwd(): String {
        var userPwd = ""
        val nid = userNid
        if (nid != null && nid != "") {
            val len = nid.length / 2
            val sub = nid.substring(0, nid.length / 2)
            userPwd = "a" + len + sub + "mna"
        }
        return userPwd
    }

    // SIP private encryption is on for every path. RTP encryption is off only on the IDL path, and
    // every other path sets the payload map from passwd when one is given.
    private fun updateEncryptStatus(passwd: String?) {
        if (mVsipEngine != null) {
            val mVsipTempConfigService = mVsipEngine!!.tempConfigService
            if (mVsipTempConfigService != null) {
                if (NiPlayUrlState.IDLUrl == state) {
                    mVsipTempConfigService.setSipPrivateEncrypt(true)
                    mVsipTempConfigService.setRtpPrivateEncrypt(false)
                    Logger.d(LOGTAG, "IPC Sip Rtp Encrypt : false")
                } else if (NiPlayUrlState.IMLUrl == state) {//map key.
                    mVsipTempConfigService.setSipPrivateEncrypt(true)
                    mVsipTempConfigService.setRtpPrivateEncrypt(true)
                    if (passwd != null) {
                        mVsipTempConfigService.setPayLoadMap(passwd)
                    }
                    Logger.d(LOGTAG, "IPC Sip Rtp Encrypt : true")
                } else if (NiPlayUrlState.MSLUrl == state) {//map key.
                    mVsipTempConfigService.setSipPrivateEncrypt(true)
                    mVsipTempConfigService.setRtpPrivateEncrypt(true)
                    if (passwd != null) {
                        mVsipTempConfigService.setPayLoadMap(passwd)
                    }
                    Logger.d(LOGTAG, "IPC Sip Rtp Encrypt : true")
                } else {
                    mVsipTempConfigService.setSipPrivateEncrypt(true)
                    mVsipTempConfigService.setRtpPrivateEncrypt(true)
                    Logger.d(LOGTAG, "IPC Sip Rtp Encrypt : true")
                    if (passwd != null) {
                        mVsipTempConfigService.setPayLoadMap(passwd)
                    }
                }
            }
        }
    }


    // Skips when not started, when the server is blank, when an Account is already stored for it,
    // or when there is no nid. Under the accountControl lock it takes the next client id, maps it
    // to the formatted server, and adds an account using the nid as both id and user, the derived
    // password and reg_expires 3600. A result of 0 marks the pair as registered; the Account
    // itself is stored later by callbackReg.
    internal fun addAccount(server: String?) {
        var server = server
        if (!isStart) {
            Logger.d(LOGTAG, "IPC add account vsip service is not start.")
            return
        }
        if (server == null || server.trim { it <= ' ' } == "") {
            Logger.d(LOGTAG, "IPC add account server is null.")
            return
        }
        server = formatMslIp(server)
        if (accountControl.getAccount(server!!) != null) {
            Logger.d(LOGTAG, "IPC add account server : $server, is exits")
            return
        }
        val nid = userNid
        if (nid == null || nid.trim { it <= ' ' } == "") {
            return
        }
        synchronized(accountControl) {
            accIdCnt++
            accountControl.putAccIdMap(accIdCnt, server)
            val mVsipAccountService: VsipAccountService
            mVsipAccountService = VsipEngine.getInstance()!!.accountService
            val account = Account()
            account.accid = nid
            account.reg_server = server
            account.username = nid
            account.password = getUserPwd()
            account.active = true
            account.reg_expires = 3600
            account.client_accid = accIdCnt
            val resultCode = mVsipAccountService.addAccount(account)
            Logger.d(LOGTAG, "IPC Account sever IP : $server")
            Logger.d(LOGTAG, "IPC Account Add result : $resultCode")
            if (resultCode == 0) {
                accountControl.putIsReg(userNid, server, true)
            }
        }
    }

    private fun formatMslIp(mslUrl: String?): String? {
        if (mslUrl != null) {
            if (mslUrl.trim { it <= ' ' }.length > 0) {
                val regex = "(\\S{3,}\\:[0-9]{1,5})"
                if (Regex(regex).matches(mslUrl)) {
                    return mslUrl
                } else {
                    return mslUrl + ":" + VSIP_Default_PORT
                }
            }
        }
        return null
    }

    // Counts a failed play, and MSL failures also in totalNMSPlayCnt. Only when the device is
    // cached does it choose the next preference: if this info preferred MSL it takes the cached
    // non-MSL preference, otherwise it falls back to MSL. The info then replaces the cache entry.
    private fun updateNMAUrlPlayFail() {
        val control = nmaUrlControl
        if (makeCallInfo == null || control == null) {
            return
        }
        val nmaInfo = control.nmaInfo
        if (nmaInfo == null) {
            return
        }
        if (state == NiPlayUrlState.MSLUrl) {
            nmaInfo.totalNMSPlayCnt++
        }
        nmaInfo.totalPlayCnt++
        val cacheMap = nmaInfos
        val cacheInfo = cacheMap[makeCallInfo?.did]
        if (cacheInfo != null) {
            if (nmaInfo.preferredPath === NMAInfo.UrlType.MSL_URL) {
                if (cacheInfo.preferredPath !== NMAInfo.UrlType.MSL_URL) {
                    nmaInfo.preferredPath = cacheInfo.preferredPath
                } else {
                    nmaInfo.preferredPath = NMAInfo.UrlType.MSL_URL
                }
            } else {
                nmaInfo.preferredPath = NMAInfo.UrlType.MSL_URL
            }
            val did = nmaInfo.did
            if (did != null) {
                cacheMap.put(did, nmaInfo)
            }
        }
    }


    // Bookkeeping of SIP accounts, with three maps: Account by formatted server address, client id
    // to server, and a registered flag keyed "nid&server". Each map has its own lock, and clear
    // takes the account and id locks together.
    @SuppressLint("UseSparseArrays")
    internal inner class AccountControl {
        private val accountMap = HashMap<String, Account>()
        /** key accId  */
        private val accIdMap = HashMap<Int, String>()

        /** key userId+serverIp value isReg  */
        private val nidAccountRegMap = HashMap<String, Boolean>()

        fun putIsReg(nid: String, server: String?, isReg: Boolean) {
            synchronized(nidAccountRegMap) { nidAccountRegMap.put(nid + "&" + server, isReg) }
        }

        fun removeIsReg(nid: String, server: String) {
            synchronized(nidAccountRegMap) { nidAccountRegMap.remove(nid + "&" + server) }
        }

        /**
         * A missing key counts as not registered.
         */
        fun isReg(nid: String, server: String): Boolean {
            synchronized(nidAccountRegMap) {
                return nidAccountRegMap[nid + "&" + server] ?: false
            }
        }

        fun clearRegState() {
            nidAccountRegMap.clear()
        }

        /**
         * The server is not formatted here, so it must match the stored key exactly. The
         * registered flag is removed too.
         */
        fun removeAccount(server: String): Account? {
            synchronized(accountMap) {
                val nid = userNid
                removeIsReg(nid, server)
                return accountMap.remove(server)
            }
        }

        fun putAccount(
            serverIp: String?,
            account: Account?
        ) {
            synchronized(accountMap) {
                if (serverIp != null && account != null && serverIp.trim { it <= ' ' } != "") {
                    accountMap.put(serverIp, account)
                }
            }
        }

        /**
         * Formats the address before the lookup, so an address without a port finds the entry
         * stored with the default port.
         */
        fun getAccount(serverIP: String?): Account? {
            synchronized(accountMap) {
                val serverIp = formatMslIp(serverIP)

                return accountMap.get(serverIp)
            }
        }

        fun putAccIdMap(
            accId: Int,
            serverIp: String?
        ) {
            synchronized(accIdMap) {
                if (serverIp != null && serverIp.trim { it <= ' ' } != "") {
                    accIdMap.put(accId, serverIp)
                }
            }
        }

        /**
         * Scans the map linearly for a matching server and returns -1 for null, blank or unknown
         * servers.
         */
        fun getAccId(serverIp: String?): Int {
            synchronized(accIdMap) {
                if (serverIp != null) {
                    if (serverIp.trim { it <= ' ' } != "") {
                        val iterator = accIdMap.iterator()
                        while (iterator.hasNext()) {
                            val entry = iterator.next()
                            if (serverIp.equals(entry.value)) {
                                return entry.key
                            }
                        }
                    }
                }
                return -1
            }
        }

        fun getServerIp(accId: Int): String? {
            return accIdMap.get(accId)
        }

        /**
         * Stores the Account under the server mapped to its client id. Ids with no mapping are
         * dropped, and no lock is taken.
         */
        fun putAccount(
            accId: Int,
            account: Account
        ) {
            val serverIp = accIdMap.get(accId)
            if (serverIp != null) {
                accountMap.put(serverIp, account)
            }
        }

        /**
         * Returns a new list, so callers can iterate after the map is cleared.
         */
        val accountList: List<Account>
            get() {
                synchronized(accountMap) {
                    val list = ArrayList<Account>()
                    val iterator = accountMap.keys.iterator()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        val account = accountMap[key]
                        if (account != null) {
                            list.add(account)
                        }
                    }
                    return list
                }
            }


        fun clearAccount() {
            synchronized(accountMap) { accountMap.clear() }
        }

        fun clear() {
            synchronized(accountMap) {
                synchronized(accIdMap) {
                    accountMap.clear()
                    accIdMap.clear()
                    nidAccountRegMap.clear()
                }
            }
        }

        /**
         * 重新注册
         */
        fun reRegistration(serverIp: String?) {
            // Deletes the engine account for the server when a client id is known and forgets it
            // locally. It then flags the pair as registered and adds it again; because the local
            // Account was removed, addAccount does not skip.
            if (serverIp == null || serverIp.trim { it <= ' ' }.length <= 0) {
                return
            }

            val accId = getAccId(serverIp)
            if (accId != -1) {
                var account = VsipAccountService.getAccountByClientID(accId)
                if (account != null) {
                    val accountService = mVsipEngine?.accountService
                    if (accountService?.deleteAccount(account) == 0) {
                        Logger.d(LOGTAG, "IPC SIP Account Delete Success.")
                        account = null
                    }
                }
                removeAccount(serverIp)
            }
            val nid = userNid
            accountControl.putIsReg(nid, serverIp, true)
            addAccount(serverIp)
        }
    }

    // Handles an m=<uid> INFO. When m equals this user's nid and the speaker is muted, a UI mic
    // request schedules megaphone-on after 300 ms and sends success to micMap, while no UI request
    // releases the mic. Any other value cancels a pending enable; a non-blank one reports the mic
    // as taken, naming the member from the database or else the raw value.
    private fun analyseInfoValueM(makeCallInfo: MakeCallInfo?, mValure: String?) {
        if (mValure == null || makeCallInfo == null) {
            return
        }
        val nid = userNid
        if (nid.isNullOrEmpty()) {
            return
        }
        if (nid.equals(mValure, true)) {
            when (isMegaphone()) {
                true -> {
                }
                false -> {
                    if (isUIMegaphone) {
                        val msg: Message = handler.obtainMessage(WHAT_MEGAPHONE_ENABLE)
                        msg.obj = makeCallInfo
                        handler.sendMessageDelayed(msg, MEGAPHONE_ENABLE_DELAYED_TIME)
                        getEmitter(micMap)?.onNext(Pair(true, null))
                    } else {
                        sendCancelMIC(
                            makeCallInfo?.id,
                            makeCallInfo?.subDid,
                            true
                        )
                    }
                }
            }
            return
        }

        handler.removeMessages(WHAT_MEGAPHONE_ENABLE)
        val msg = if (mValure.trim { it <= ' ' } == "") {
            null
        } else {
            val user =
                fetchModel(FetchAble.DBMember, DBMemberDao.Properties.Uid.eq(mValure)) as DBMember?

            user?.let {
                ctx.getString(R.string.vsip_get_mic_failure_user)
                    .format(it.name)
            } ?: ctx.getString(R.string.vsip_get_mic_failure_user)
                .format(mValure)
        }

        msg?.let {
            getEmitter(micMap)?.onNext(
                Pair(
                    false,
                    NHError(it)
                )
            )
        }
    }

    /**
     * Splits the message into lines and collects each "key=value" line into a map.
     */
    private fun providerMessage(message: String?): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (!message.isNullOrEmpty()) {
            val pattern = Pattern.compile("[\\r\\n]+")
            val strs = pattern.split(message)
            for (str in strs) {
                try {
                    // For example, "a=123\r\nd=u" gives {a: "123", d: "u"}. "k=" maps k to "", and
                    // a line with no "=" or starting with "=" is skipped.
                    val index = str.indexOf("=")
                    if (index != -1 && index != 0 && index != str.length) {
                        map.put(str.substring(0, index), str.substring(index + 1, str.length))
                    } else if (index == str.length) {
                        map.put(str.substring(0, index), "")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return map
    }

    // Sends "d=" plus u, d, l, r or s as a text/simple INFO on the current session. It needs a
    // started engine and a request in makeCallInfo.
    fun requestPTZDirection(direction: CamPTZDirection) {
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
        } else if (makeCallInfo != null) {
            val mSession = VsipAVSession.getCurrentSession()
            if (mSession != null) {
                val sb = StringBuilder()
                sb.append("d=")
                when (direction) {
                    CamPTZDirection.UP -> sb.append("u")
                    CamPTZDirection.DOWN -> sb.append("d")
                    CamPTZDirection.LEFT -> sb.append("l")
                    CamPTZDirection.RIGHT -> sb.append("r")
                    CamPTZDirection.STOP -> sb.append("s")
                    else -> sb.append("s")
                }
                mSession.sendInfo(VsipConstants.CONTENT_TEXT_SIMPLE, sb.toString())
                Logger.d(LOGTAG, "IPC callbackm requestPTZDirection")
            }
        }
    }

    // Caches the info and forces MSL preference when the NAT status is null or unknown. It makes
    // sure an account exists for the MSL server and starts probing. If the info is for the current
    // request's did, it posts WHAT_IPC_PLAY so requestIPCPlay runs again with the info in hand.
    internal fun putNmaInfo(did: String, info: NMAInfo) {
        nmaInfos[did] = info
        if (info.isBehindNat == null || info.isBehindNat == IsBehindNat.unknown) {
            info.preferredPath = NMAInfo.UrlType.MSL_URL
        }
        if (info.mslUrl != null) {
            requestAddAccount(info.mslUrl)
        }
        requestDetectNMAInfo(info)
        if (info.did != null) {
            if (info.did.equals(makeCallInfo?.did, true)) {
                handler.sendEmptyMessage(WHAT_IPC_PLAY)
            }
        }
    }

    // Sends "{cmd:unlock}" as a plain-text message on every non-null session. It returns true when
    // at least one was sent.
    fun requestOpenDoor(): Boolean {
        var flag = false
        val requestAvSessionList: List<VsipAVSession?>? =
                VsipAVSession.getAllSpecialSessions(VsipAVSession.Filter { session -> session != null })
        if (requestAvSessionList != null && requestAvSessionList.isNotEmpty()) {
            val mValue = StringBuilder()
            mValue.append("{cmd:unlock}")
            for (session in requestAvSessionList!!) {
                if (session != null) {
                    session.sendMessage(
                            VsipConstants.CONTENT_TEXT_PLAIN,
                            mValue.toString()
                    )
                    flag = true
                    Logger.d(LOGTAG, "IPC callbackm requestOpenDoor")
                }
            }
        }
        return flag
    }


    inner class HeadsetPlugReceiver : BroadcastReceiver() {
        /**
         * Exposes the outer manager so HeadsetPlugReceiverRunnable can reach its flags and
         * handler.
         */
        internal val manager: VsipManager
            get() = this@VsipManager

        /**
         * The "state" extra 1 marks the headset plugged and, during play, posts speaker-off. 0
         * clears the flag and starts a thread. Other values and a missing extra are ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    Logger.d(LOGTAG, "IPC headset State change : not connected")
                    headsetPlugConn = false
                    Thread(object : Runnable {
                        private var retryCount = 50

                        override fun run() {
                            // run executes once per thread. It posts nothing while headsetPlugConn
                            // is false, which the unplug branch has just made it, unless a plug
                            // event arrives first. Otherwise it posts speaker-on, then speaker-off
                            // 300 ms later.
                            if (!headsetPlugConn || --retryCount <= 0) {
                                return
                            }
                            var msg: Message = handler.obtainMessage(WHAT_HEADSET_CONNECTED_CHANGE)
                            msg.obj = true
                            handler.sendMessage(msg)

                            msg = handler.obtainMessage(WHAT_HEADSET_CONNECTED_CHANGE)
                            msg.obj = false
                            handler.sendMessageDelayed(msg, 300)
                        }
                    }).start()
                } else if (intent.getIntExtra("state", 0) == 1) {
                    Logger.d(LOGTAG, "IPC headset State change : connected")
                    headsetPlugConn = true

                    if (isPlayOK) {
                        val msg = handler.obtainMessage(WHAT_HEADSET_CONNECTED_CHANGE)
                        msg.obj = false
                        handler.sendMessage(msg)
                    }
                }
            }
        }
    }

    // Built anew for each play request around the device's cached NMAInfo, so its pick count
    // restarts per request. callbackErrorMsg asks hasNext before posting WHAT_NEXT_MAKECALL, and
    // the last error code is written through to the info.
    internal inner class NMAUrlControl {

        private var did: String? = null

        var nmaInfo: NMAInfo? = null
        var nowNMAURl: NMAInfo.UrlType? = null
            private set

        private var count = 0
        private var errorCode = -1
        /**
         * 未传入NMAInfo时新建一个，并设置MSL Url
         */
        constructor(did: String?, _nmaInfo: NMAInfo? = null) {
            this.did = did
            this.nmaInfo = _nmaInfo
            if (nmaInfo == null) {
                nmaInfo = NMAInfo()
                // Reads makeCallInfo as it is at construction time, which is why callers assign
                // the new request before building this.
                if (makeCallInfo != null && makeCallInfo?.msl != null) {
                    nmaInfo!!.mslUrl = makeCallInfo?.msl
                } else {
                    nmaInfo!!.mslUrl = Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                }
            }
        }

        /**
         * 首选路径不是MSL Url时，还可以切换到MSL Url
         */
        fun hasNext() : Boolean{
            // Stays true only until the MSL fallback has been handed out.
            if (nmaInfo!!.preferredPath != NMAInfo.UrlType.MSL_URL && nowNMAURl != NMAInfo.UrlType.MSL_URL) {
                return true
            }

            return false
        }

        fun getNextNMAUrl() : NMAInfo.UrlType? {
            // The first call returns the preferred path and later calls return MSL_URL. If the
            // preferred path is MSL_URL, a later call returns null.
            this.nowNMAURl = if (count == 0) {
                // For example, preferred IML gives IML, then MSL, then MSL again. Preferred MSL
                // gives MSL, then null.
                count++
                nmaInfo!!.preferredPath
            } else if (nmaInfo!!.preferredPath == NMAInfo.UrlType.MSL_URL) {
                null
            } else {
                NMAInfo.UrlType.MSL_URL
            }

            return this.nowNMAURl
        }

        fun toFirst() {
            this.count = 0
        }

        fun getErrorCode() : Int {
            return errorCode
        }

        /**
         * Also records the code in the NMAInfo as lastPlayErrCode. updateNMAUrlPlayOk checks it
         * against 302.
         */
        fun setErrorCode(code: Int) {
            errorCode = code
            nmaInfo!!.lastPlayErrCode = code
        }

        /**
         * 判断是否处于NAT之后（behind 或 unknown 都算）。
         * @return true 是，false 否。
         */
        fun isBeHindNat() : Boolean {
            if (nmaInfo!!.isBehindNat == IsBehindNat.behind || nmaInfo!!.isBehindNat == IsBehindNat.unknown) {
                return true
            }
            return false
        }

        internal var startInFirst = true
        internal var startInLast = true
    }

    // vSipInit registers one of these per call. bitRoteI adds up incoming bitrate between reports,
    // and lastNetworkState suppresses repeated CONNECTED events.
    inner class VsipCallbackImpl(private val context: Context) : VsipCallback {
        private var lastNetworkState: VsipNetworkEventTypes? = null
        private var bitRoteI = 0

        override fun callbackAccount(arg0: VsipAccountEventArgs) {
            Logger.d(
                LOGTAG,
                "IPC callbackAccount()...getEventType : " + arg0.eventType.toString()
            )
        }

        /**
         * Chooses between retrying another path and reporting the failure. Codes 401 and 407 are
         * ignored. Any other code is recorded and ends all calls. 302, 408 on a non-local call, or
         * 404 "IPC not found" with IDL preferred retry through WHAT_NEXT_MAKECALL while a path
         * remains, and a failed local call always moves on. Otherwise the failure is counted and
         * reported. For example, 408 after an IML first pick leads nextMakeCall to MSL.
         */
        override fun callbackErrorMsg(arg0: VsipErrorMsgEventArgs) {
            Logger.d(LOGTAG, "IPC callbackErrorMsg()...")
            val errStr = "IPC callbackErrorMsg:SessionId=" + arg0.sessionId +
                    ",ErrorMsg=" + arg0.errorMsg + ", arg0.getErrorText()=" + arg0.errorText
            Logger.d(LOGTAG, "IPC " + errStr)
            val errCode = arg0.errorMsg

            if (errCode == 401 || errCode == 407) {

                return
            }
            nmaUrlControl?.setErrorCode(errCode)
            accountControl.getAccount(
                Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT)
            val msg = handler.obtainMessage(
                WHAT_IPC_ENDALLCALLS)
            handler.sendMessage(msg)

            if (errCode == 302 && nmaUrlControl!= null
                && makeCallInfo != null) {
                if (nmaUrlControl!!.hasNext()) {
                    Logger.d(LOGTAG, "IPC error code : 302 , next makecall.." + errStr)
                    handler.sendEmptyMessage(
                        WHAT_NEXT_MAKECALL
                    )
                    return
                }
            }

            // Reaching the else branch means the local gateway call failed, and the NMA paths are
            // tried next.
            if (!isLocal) {
                if (isLocal == false && errCode == 408
                    && nmaUrlControl!= null
                    && makeCallInfo != null) {
                    if (nmaUrlControl!!.hasNext()) {
                        handler.sendEmptyMessage(
                            WHAT_NEXT_MAKECALL
                        )
                        return
                    }
                }
                state = NiPlayUrlState.NullUrl
                isLocal = false

                var isRecording = checkMediaFileRecording(arg0.errorText)
                if (isRecording) return

                var urlType = nmaUrlControl?.nmaInfo?.preferredPath
                if (isLocal == false
                    && urlType == NMAInfo.UrlType.IDL_URL
                    && errCode == 404
                    && arg0.errorText != null
                    && arg0.errorText.equals("IPC not found", true)) {

                    if (nmaUrlControl!!.hasNext()) {
                        handler.sendEmptyMessage(
                            WHAT_NEXT_MAKECALL
                        )
                        return
                    }
                }
                updateNMAUrlPlayFail()

                // getVsipErrorMsg runs before the isContinuePlay check because it may set that
                // flag. "Caller offline" therefore re-registers and waits for REGISTRATION_OK
                // instead of reporting.
                val msg: String = getVsipErrorMsg(errCode, arg0.errorText) ?: ctx.getString(R.string.loc_play_failure)
                if (!isContinuePlay) {
                    handler.removeMessages(WHAT_PLAY_TIMEOUT)
                    if (makeCallInfo != null) {
                        notifyIPCPlayFailure(
                            makeCallInfo?.id,
                            makeCallInfo?.subDid, msg)
                    }
                }
            } else {
                Logger.d(LOGTAG, "IPC error code : 302 , next makecall.." + errStr)
                handler.sendEmptyMessage(
                    WHAT_NEXT_MAKECALL
                )
            }
        }

        private fun checkMediaFileRecording(errorText: String?): Boolean {
            return false
        }



        /**
         * Turns a code and text into a user message with a numeric code filled in. Some codes also
         * start recovery: -7, -6 and 404 "Caller offline" or "Caller not found" re-register the
         * MSL server, -3 re-registers or adds the account, and 403 posts WHAT_GET_NMA. Unknown
         * codes use the system-exception text with 40000 + code, for example 488 gives 40488. 401
         * and 407 return null.
         */
        private fun getVsipErrorMsg(code: Int, errorText: String?): String? {
            var msg: String? = null
            when (code) {
                -7 -> {
                    var mslUrl: String? = null
                    if (nmaUrlControl != null) mslUrl = nmaUrlControl?.nmaInfo?.mslUrl
                    // Falls back to the default server address when the control or its mslUrl is
                    // missing or blank. The other recovery branches below use the same rule.
                    val mslAddr = if (mslUrl != null && mslUrl.trim { it <= ' ' }.isNotEmpty()) mslUrl else Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                    handler.sendMessage(handler.obtainMessage(WHAT_RE_REGISTRATION, mslAddr))
                    msg = String.format(ctx.getString(R.string.vsip_error_app_exception), 10007)
                }

                -6 -> {
                    var mslUrlR: String? = null
                    if (nmaUrlControl != null) mslUrlR = nmaUrlControl?.nmaInfo?.mslUrl
                    val mslAddrR = if (mslUrlR != null && mslUrlR.trim { it <= ' ' }.isNotEmpty()) mslUrlR else Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                    handler.sendMessage(handler.obtainMessage(WHAT_RE_REGISTRATION, mslAddrR))
                    msg = String.format(ctx.getString(R.string.vsip_error_app_exception), 10006)
                }

                -4 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_playing),
                    10004
                )

                -3 -> {
                    var mslUrlIpc: String? = null
                    if (nmaUrlControl != null) mslUrlIpc = nmaUrlControl?.nmaInfo?.mslUrl
                    val mslAddrIpc = if (mslUrlIpc != null && mslUrlIpc.trim { it <= ' ' }.isNotEmpty()) mslUrlIpc else Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                    // A known client id whose engine account is gone triggers re-registration. An
                    // unknown id triggers a fresh add instead.
                    val oldIpcAccId = accountControl.getAccId(mslAddrIpc)
                    if (oldIpcAccId != -1) {
                        val account = VsipAccountService.getAccountByClientID(oldIpcAccId)
                        if (account == null) {
                            handler.sendMessage(handler.obtainMessage(WHAT_RE_REGISTRATION, mslAddrIpc))
                        }
                        Logger.e(LOGTAG, "IPC Error -3  account=" + (account?.username ?: "null"))
                    } else {
                        com.sn.nh.Logger.e(
                            LOGTAG,
                            "IPC Error -3 accountControl.getAccId($mslAddrIpc) = -1"
                        )
                        handler.sendMessage(
                            handler.obtainMessage(
                                WHAT_REQUEST_ADD_ACCOUNT,
                                mslAddrIpc
                            )
                        )
                    }
                    msg = String.format(
                        ctx.getString(R.string.vsip_error_net_connect_failure),
                        10003
                    )
                }

                -2 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_request_ipc_failure),
                    10002
                )

                -1 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_app_exception),
                    10001
                )

                401, 407 -> {
                }

                403 -> {
                    handler.sendEmptyMessage(WHAT_GET_NMA)
                    msg = String.format(
                        ctx.getString(R.string.vsip_error_authenticate_failure),
                        20043
                    )
                }

                404 -> {
                    if (errorText != null && errorText.trim { it <= ' ' }.isNotEmpty()) {
                        when {
                            errorText.equals("Not found Callee", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_msg_gw_offline),
                                20064
                            )

                            errorText.equals("Callee offline", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_msg_gw_offline),
                                20044
                            )

                            errorText.equals("Caller offline", true) -> {
                                isContinuePlay = true
                                var mslUrlVsm: String? = null
                                if (nmaUrlControl != null) mslUrlVsm = nmaUrlControl?.nmaInfo?.mslUrl
                                val mslAddrVsm = if (mslUrlVsm != null && mslUrlVsm.trim { it <= ' ' }.isNotEmpty()) mslUrlVsm else Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                                handler.sendMessage(handler.obtainMessage(WHAT_RE_REGISTRATION, mslAddrVsm))
                                msg = String.format(
                                    ctx.getString(R.string.vsip_error_app_connect_failure),
                                    20047
                                )
                            }

                            errorText.equals("Caller not found", true) -> {
                                isContinuePlay = true
                                var mslUrlE: String? = null
                                if (nmaUrlControl != null) mslUrlE = nmaUrlControl?.nmaInfo?.mslUrl
                                val mslAddrE = if (mslUrlE != null && mslUrlE.trim { it <= ' ' }.isNotEmpty()) mslUrlE else Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                                handler.sendMessage(handler.obtainMessage(WHAT_RE_REGISTRATION, mslAddrE))
                                msg = String.format(
                                    ctx.getString(R.string.vsip_error_app_connect_failure),
                                    20046
                                )
                            }

                            errorText.equals("No ipc", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_no_ipc),
                                30044
                            )

                            errorText.equals("IPC not found", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_no_ipc),
                                30045
                            )

                            else -> msg = String.format(
                                ctx.getString(R.string.vsip_error_no_gw),
                                20045
                            )
                        }
                    } else {
                        msg = String.format(
                            ctx.getString(R.string.vsip_error_no_gw),
                            20045
                        )
                    }
                }

                408 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_net_connect_timeout),
                    10048
                )

                480 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_server_exception_wait),
                    20048
                )

                486 -> {
                    if (errorText != null && errorText.trim { it <= ' ' }.isNotEmpty()) {
                        msg = if (errorText.equals("Too many call for callee", true)) {
                            String.format(
                                ctx.getString(R.string.vsip_error_access_exceed),
                                20086
                            )
                        } else {
                            String.format(
                                ctx.getString(R.string.vsip_error_system_exception),
                                40000 + code
                            )
                        }
                    } else {
                        msg = String.format(
                            ctx.getString(R.string.vsip_error_server_busy),
                            20087
                        )
                    }
                }

                500 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_server_exception),
                    20050
                )

                503 -> {
                    if (errorText != null && errorText.trim { it <= ' ' }.isNotEmpty()) {
                        when {
                            errorText.equals("Decline this call", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_server_exception),
                                20051
                            )

                            errorText.equals("Out of memory", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_server_exception),
                                20052
                            )

                            else -> msg = String.format(
                                ctx.getString(R.string.vsip_error_system_exception),
                                40000 + code
                            )
                        }
                    } else {
                        msg = String.format(
                            ctx.getString(R.string.vsip_error_system_exception),
                            40000 + code
                        )
                    }
                }

                603 -> {
                    if (errorText != null && errorText.trim { it <= ' ' }.isNotEmpty()) {
                        when {
                            errorText.equals("Reject for max call", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_server_busy),
                                20063
                            )

                            errorText.equals("Out of memory", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_server_exception),
                                20053
                            )

                            errorText.equals("Decline", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_server_exception),
                                20054
                            )

                            errorText.equals("Reject for offline", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_msg_offline),
                                30063
                            )

                            errorText.equals("Invalid param", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_gw_exception),
                                30064
                            )

                            errorText.equals("Unknown device", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_gw_exception),
                                30065
                            )

                            else -> msg = String.format(
                                ctx.getString(R.string.vsip_error_system_exception),
                                40000 + code
                            )
                        }
                    } else {
                        msg = String.format(
                            ctx.getString(R.string.vsip_error_system_exception),
                            40000 + code
                        )
                    }
                }

                606 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_repeat_play),
                    30069
                )

                else -> msg = String.format(
                    ctx.getString(R.string.vsip_error_system_exception),
                    40000 + code
                )
            }
            return msg
        }



        /**
         * INCOMING signals ringing, switches to conference mode, lays out the video cells and
         * hangs up every other session. TERMINATED stops ringing, queues speaker-off, stops UDP
         * sends and, for codes up to 200, may report an unexpected end.
         */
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

                    val remotes = VsipAVSession.getAllSpecialSessions(InviteSessionFilter(eventArgs))
                    if (remotes != null && remotes.isNotEmpty()) {
                        if (makeCallInfo != null) {
                            for (remote in remotes) {
                                if (null != remote) {
                                    remote.hangUpCall()
                                    // The failure is reported only when the current request has no
                                    // nid.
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

                    val msg = handler.obtainMessage(WHAT_SPEAKER_ON)
                    msg.obj = false
                    handler.sendMessage(msg)
                    handler.removeMessages(WHAT_SENDUDP_PACKET)

                    if (eventArgs.getSipCode() <= 200) {
                        Logger.d(LOGTAG, "IPC callbackInvite()..TERMINATED ： $eventArgs")
                        if (makeCallInfo != null) {
                            if (!isEndCall) {
                                // For example, if play started at time t and TERMINATED arrives
                                // after t+500 ms while isPlayOK holds, a server-stop message is
                                // sent. Without play, a connect failure is reported once more than
                                // 5 s have passed since playTime, and a playTime of 0 always
                                // passes that test.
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
                        isPlayOK = false

                    }
                }

                else -> {
                }
            }
        }

        /**
         * createAudioSourceFailed marks play as not OK and blocks speaker unmute until the next
         * makeCall. addRemoteView for an incoming session stores the surface, stamps playTime,
         * turns the speaker and audio playout on, and starts the repeating UDP send for that
         * session id.
         */
        @SuppressLint("NewApi")
        override fun callbackMediaControl(eventArgs: VsipMediaControlEventArgs) {

            Logger.d(LOGTAG, "IPC callbackMediaControol()...")
            Logger.d(LOGTAG, "IPC callbackMediaControl().getEventType : " + eventArgs.getEventType())

            requestGetIPCSessionSize()

            when (eventArgs.getEventType()) {
                VsipMediaControlEventTypes.createAudioSourceFailed -> {

                    isPlayOK = false
                    lastGetVoiceOK = false
                }

                VsipMediaControlEventTypes.addRemoteView -> {

                    val mSession = VsipAVSession.getSession(eventArgs.getSessionId())
                    if (mSession != null) {
                        surfaceView = eventArgs.getSurfaceView()

                        playTime = System.currentTimeMillis()
                        signalZeroCnt = 0

                        if (mSession.isIncoming()) {
                            var msg = handler.obtainMessage(WHAT_SPEAKER_ON)
                            msg.obj = true
                            handler.sendMessage(msg)
                            requestSpeaker(true)
                            msg = handler.obtainMessage(WHAT_PLAY_MUTE)
                            msg.obj = true
                            handler.sendMessage(msg)

                            // notifyPlay needs both the surface from this event and isShowVideo
                            // from callbackVideoChangeSize. Whichever of the two arrives second
                            // calls it.
                            if (isShowVideo) {
                                notifyPlay()
                            }
                            val sendUDPMsg = handler.obtainMessage(WHAT_SENDUDP_PACKET)
                            sendUDPMsg.arg1 = eventArgs.getSessionId()
                            handler.sendMessage(sendUDPMsg)
                        }
                    }

                }


                else -> {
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

                    // The content type is compared with "text/simple", ignoring case, and only the
                    // m key is acted on.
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
                else -> {
                }
            }

        }

        override fun callbackMsrp(eventArgs: VsipMsrpEventArgs) {

            Logger.d(LOGTAG, "IPC callbackMsrp()...")

        }

        /**
         * DISCONNECTED marks the network unusable and drops stored Account objects, keeping client
         * ids and registered flags so a later add-account message can restore Accounts by id.
         * CONNECTED after any other state marks the network usable and re-registers all accounts.
         * Before start, events are ignored.
         */
        override fun callbackNetwork(eventArgs: VsipNetworkEventArgs) {

            Logger.d(LOGTAG, "IPC callbackNetwork()... $eventArgs")

             if(!isStart) return

            when (eventArgs.getEventType()) {
                VsipNetworkEventTypes.DISCONNECTED -> {

                    Logger.d(LOGTAG, "IPC callbackNetwork DISCONNECTED")

                     networkEnable = false
                     accountControl!!.clearAccount()

                }
                VsipNetworkEventTypes.CONNECTED -> {

                    if (lastNetworkState == VsipNetworkEventTypes.CONNECTED) {
                        return
                    }

                    networkEnable = true
                    handler.sendEmptyMessage(WHAT_RE_REGISTRATION_ALL)
                }
                else -> {
                }
            }

            // Reached only when no branch returned early, so a repeated CONNECTED leaves the
            // recorded state as CONNECTED.
            lastNetworkState = eventArgs.getEventType()
        }

        override fun callbackPhoneDevice(eventArgs: VsipPhoneEventArgs) {
            Logger.d(LOGTAG, "IPC callbackPhoneDevice()...")
        }

        /**
         * On REGISTRATION_OK, stores the engine's Account under the server mapped to its client
         * id. If a retry is pending, it rewinds NMAUrlControl to the preferred path and posts
         * WHAT_NEXT_MAKECALL.
         */
        override fun callbackReg(eventArgs: VsipRegistrationEventArgs) {

            Logger.d(LOGTAG,"IPC callbackReg().. account.Id=" + eventArgs.accountID + "  getEventType=" + eventArgs.eventType.toString())
            Logger.d(LOGTAG,"IPC callbackReg() getSipCode:" + eventArgs.sipCode)

            when (eventArgs.eventType) {
                VsipRegistrationEventTypes.REGISTRATION_OK -> {

                    val account = VsipAccountService.getAccountByClientID(eventArgs.accountID)
                    if (accountControl != null) {
                        accountControl!!.putAccount(eventArgs.accountID, account)

                        Logger.d(LOGTAG,"IPC account.state " + account.state)
                        Logger.d(LOGTAG,"IPC account.status " + account.status)
                        Logger.d(LOGTAG,"IPC account.statusCode " + account.statusCode)
                        Logger.d(LOGTAG,"IPC account.client_accid " + account.client_accid)
                        Logger.d(LOGTAG,"IPC account.reg_server " + account.reg_server)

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
                else -> {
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
            playTime = 0L

            // Retries only after a deliberate stop with a pending retry, such as the
            // zero-frame-rate switch. The next attempt comes 1 s later, and clearing the flag
            // makes it fire once.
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

            return false
        }

        override fun callbackRegSubjectInfo(account: Account, arg1: Int, arg2: Int, arg3: Int, arg4: Int) {
            Logger.d(LOGTAG, "IPC callbackRegSubjectInfo()...")
        }



        override fun callbackShowVideoArgs(args: VideoShowArgs) {
            Logger.d(LOGTAG, "IPC callbackShowVideoArgs()...")
            Logger.d(LOGTAG, "IPC ShowVideoArgs"
                    + " bitRateI=" + VideoShowArgs.bitRateI
                    + "  bitRateO=" + VideoShowArgs.bitRateO
                    + "  frameRateI=" + VideoShowArgs.frameRateI
                    + "  frameRateO=" + VideoShowArgs.frameRateO
                    + "  packetLoss=" + VideoShowArgs.packetLoss
                    + "  showchannel=" + VideoShowArgs.showchannel)

            // signalCnt cycles through 0..5, so signals keeps the last six frame rates.
            signalCnt++
            if (signalCnt == 6) {
                signalCnt = 0
            }

            signals[signalCnt] = VideoShowArgs.frameRateI

            ++signalNum
            if (signalNum >= 2 && isShowVideo) {
                handler.sendEmptyMessage(WHAT_SHOW_VIDEO_ARGS)
                signalNum = 0
            }
            // Adds up bitRateI and sends ceil(sum / 2 / 8) on even signalNum. For example, reports
            // of 800 and 1200 send ceil(2000 / 16) = 125, and the sum then restarts.
            bitRoteI += VideoShowArgs.bitRateI
            if (signalNum % 2 == 0) {
                if (bitRoteI != 0) {
                    if (isShowVideo) {
                        val msg = handler.obtainMessage(WHAT_SHOW_VIDEO_BITROTEI)
                        msg.obj = Math.ceil(bitRoteI * 1.0 / 2 / 8).toInt()
                        handler.sendMessage(msg)
                    }
                }
                bitRoteI = 0
            }

            // For example, on an IML call with isLocal false, the 12th zero in a row posts
            // WHAT_NEXT_IPC_PLAY and restarts the count. Only MSL or local calls reach 30 and get
            // stopped.
            if (VideoShowArgs.frameRateI == 0) {
                ++signalZeroCnt
                if (!isLocal && state != NiPlayUrlState.MSLUrl && signalZeroCnt == SIGNAL_ZERO_CNT_NEXTPLAY) {

                    val msg = handler.obtainMessage(WHAT_NEXT_IPC_PLAY)
                    handler.sendMessage(msg)
                    signalZeroCnt = 0
                } else {
                    if (signalZeroCnt == SIGNAL_ZERO_CNT_STOPPLAY) {
                        val msg = handler.obtainMessage(WHAT_STOP_IPC_PLAY)
                        handler.sendMessage(msg)
                        signalZeroCnt = 0
                    }
                }
            } else {
                signalZeroCnt = 0
            }
        }

        override fun callbackXferFinishCall(result: Int) {
            Logger.d(LOGTAG, "IPC callbackXferFinishCall()...")

        }

        /**
         * Marks video as shown, and plays at once if addRemoteView already stored a surface and
         * play is not yet OK.
         */
        override fun callbackVideoChangeSize(bundle: Bundle) {
            Logger.d(LOGTAG, "IPC callbackVideoChangeSize()...")
            val session = VsipAVSession.getCurrentSession()
            if (session != null) {
                val width = VsipAVSession.getCurrentSession().remoteViewWidth
                val height = VsipAVSession.getCurrentSession().remoteViewHeight
                Logger.d(LOGTAG, "IPC callbackVideoChangeSize()...width : $width height$height")
            }
            isShowVideo = true
            if (surfaceView != null && !isPlayOK) {
                notifyPlay()
            }
        }


        /**
         * Marks play as OK, cancels the timeout and posts WHAT_PLAY_INIT (speaker and audio
         * playout on). It gives the surface and current path state to the pending listener once
         * and completes it, records the stream for stopPlay, enables the mic emitter and records
         * the success.
         */
        private fun notifyPlay() {

            handler.removeMessages(WHAT_PLAY_TIMEOUT)
            isPlayOK = true

            isEndCall = false
			handler.sendMessage(handler.obtainMessage(WHAT_PLAY_INIT))

            if (notifyObservable != null) {
                notifyObservable?.onNext(Pair(surfaceView!!, state))
            }
            if (notifyObservable != null) {
                notifyObservable?.onComplete()
            }
            notifyObservable=null
			playId=makeCallInfo?.id
			playSubDid=makeCallInfo?.subDid

			getEmitter(micEnableMap)?.onNext(true)

            updateNMAUrlPlayOk()
		}

        /**
         * Records a successful play: last path, timestamp and counters, with MSL plays also
         * counted in the NMS counters. When the device is cached and the last error was not 302,
         * the preference becomes the cached non-MSL one if this info preferred MSL, otherwise the
         * path just used. The info then replaces the cache entry.
         */
        fun updateNMAUrlPlayOk() {
            if (makeCallInfo == null || nmaUrlControl == null) {
                return
            }
            val nmaInfo = nmaUrlControl?.nmaInfo
            if (nmaInfo != null) {
                if (state == NiPlayUrlState.MSLUrl) {
                    nmaInfo.lastPath = UrlType.MSL_URL
                    nmaInfo.totalNMSPlayCnt += 1
                    nmaInfo.totalNMSPlaySuccessedCnt += 1
                } else if (state == NiPlayUrlState.IMLUrl) {
                    nmaInfo.lastPath = UrlType.IML_URL
                } else if (state == NiPlayUrlState.IDLUrl) {
                    nmaInfo.lastPath = UrlType.IDL_URL
                }

                nmaInfo.lastPlayTimestamp = System.currentTimeMillis()
                nmaInfo.totalPlayCnt += 1
                nmaInfo.totalPlaySuccessedCnt += 1
				val nmaInfoVal = nmaInfos[makeCallInfo?.did]
                if (nmaInfoVal != null) {
                    if (nmaUrlControl?.getErrorCode() != 302) {
                        if (nmaInfo.preferredPath == UrlType.MSL_URL && nmaInfoVal.preferredPath != UrlType.MSL_URL) {
                            nmaInfo.preferredPath = nmaInfoVal.preferredPath
                        } else if (state == NiPlayUrlState.IMLUrl) {
                            nmaInfo.preferredPath = UrlType.IML_URL
                        } else if (state == NiPlayUrlState.IDLUrl) {
                            nmaInfo.preferredPath = UrlType.IDL_URL
                        } else {
                            nmaInfo.preferredPath = UrlType.MSL_URL
                        }
                    }
                    nmaInfo.did?.let { nmaInfos.set(it, nmaInfo) }

                }
            }
        }

        override fun callbackStopRecord(result: Int) {
        }

        override fun callbackInLogin(loginType: Int, loginFlags: Int): Boolean {
            return false
        }

        override fun callbackIsPreviewRemote(vsipAVSession: VsipAVSession): Boolean {
            return false
        }

        override fun callbackPingResult(ip: String, port: Int, send: Int, recv: Int, lost: Float, maxRtt: Int, status: Int) {
            Logger.d(LOGTAG, "IPC callbackPingResult..."
                    + " IP:" + ip
                    + "  port:" + port
                    + "  send:" + send
                    + "  recv:" + recv
                    + "  lost:" + lost
                    + "  maxRtt:" + maxRtt
                    + "  status:" + status)
            val url = "$ip:$port"
            if (status == 0 && lost < 30) {
                notifyNMAInfoDetectResult(url, true)
           } else {
				notifyNMAInfoDetectResult(url, false)
            }
        }

        override fun callbackInsertCallLog(log: VsipHistoryLog) {
        }

        /**
         * Parses the content of a sent message. For INFO_SEND carrying a=, the send status goes to
         * analyseStatusValueA. Without a current request, nothing happens.
         */
        override fun callbackMessageStatus(eventArgs: VsipMessageStatusEventArgs) {
            Logger.d(LOGTAG, "IPC callbackMessageStatus$eventArgs")

            if (makeCallInfo == null) {
                return
            }
			val args = providerMessage(eventArgs.content)
            when (eventArgs.eventType) {
                VsipMessageStatusEventType.INFO_SEND -> {
                    if (args.containsKey("a")) {
                        val aValue = args["a"]
                        analyseStatusValueA(makeCallInfo, aValue, eventArgs.status)
                    } else if (args.containsKey("r")) {
                    }
                }
                VsipMessageStatusEventType.MESSAGE_SEND -> {
                    val value = providerMessage(eventArgs.content)["c"]
                    if (value != null) {
                        Logger.d(LOGTAG, "IPC RCV Message =$value")
                    }
                }
                else -> {
                }
            }
        }

    }

    companion object {

        private var manager: VsipManager? = null

        /**
         * Builds the manager on the first call with a non-null context and returns the same
         * instance afterwards. The first context is kept for the manager's whole lifetime, and a
         * null context returns null.
         */
        fun getInstance(context: Context?): VsipManager? {
            if (context == null)
                return null
            if (manager == null) {
                Log.e(LOGTAG, "VsipManager.create")
                manager = VsipManager(context)
            }
            return manager
        }


        private val CALL_AUDIO_MODE = true
        private val CHECK_VOICE_TIME = 20

        /**
         * Posts the runnable to the main Looper through a new Handler each time.
         */
        private fun runOnUiThread(runnable: Runnable) {
            val mHandler = Handler(Looper.getMainLooper())
            mHandler.post(runnable)
        }
    }
}
