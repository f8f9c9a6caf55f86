package com.sn.nh.ipc

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import android.view.SurfaceView

import com.sn.nh.BaseApplication
import com.sn.nh.Logger
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.manager.SharePreferenceUtils
import com.sn.nh.model.NiPlayUrlState
import com.sn.nh.service.NHService
import com.sn.nh.utils.Constants

import io.reactivex.Emitter
import io.reactivex.functions.Consumer

import org.telnevio.vsip.VsipEngine
import org.telnevio.vsip.VsipVersionType
import org.telnevio.vsip.service.impl.VsipSipService
import org.telnevio.vsip.sip.VsipAVSession

class VsipManager private constructor(private val ctx: Context) {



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


    private val SIGNAL_ZERO_CNT_STOPPLAY = 60
    private val SIGNAL_ZERO_CNT_NEXTPLAY = 20
    private val MEGAPHONE_ENABLE_DELAYED_TIME = 300L

    private val signals = IntArray(6)
    private var signalCnt = -1
    private var signalNum = 1
    private var signalZeroCnt = 0
    private var isContinuePlay = false
    private var playId:String? = null
    private var playSubDid:String? = null
    private var playTime:Long = 0
    private var accIdCnt =0

    var state: NiPlayUrlState = NiPlayUrlState.MSLUrl
    private var networkEnable = true
    private var threadId = 1L
    private var mService: NHService? = null

    internal var accountControl: AccountControl
    internal var makeCallInfo: MakeCallInfo? = null
    private var mVsipAVSession: VsipAVSession? = null
    private var surfaceView: SurfaceView? = null
    private var isPlayOK = false
    private var isStart = false
    private var mVsipEngine: VsipEngine? = null
    private var mVsipSipService: VsipSipService? = null
    private var isUIMute = false
    private var isUIMegaphone = false
    private var isEndCall = false
    private var isShowVideo = false

    private var headsetPlugConn = false
    var headsetPlugReceiver: HeadsetPlugReceiver? = null
    private var isLocal = false

    private var lastGetVoiceOK = false
    internal var nmaUrlControl: NMAUrlControl? = null

    internal val handler = VsipManagerHandler(this, ctx!!)

    private var notifyObservable:Emitter<Pair<SurfaceView?,NiPlayUrlState>> ?=null

    fun lougout() {

    }

    init {
        lastGetVoiceOK = true
        val global = BaseApplication.getInstance()

        // When this manager is built from the service itself, that instance is used directly.
        mService = if (ctx is NHService) {
            ctx
        } else {
            global.getService()
        }

        // If the service is created after this manager, mService is replaced by it. A null
        // emission throws here.
        global.serviceCreate.observable
                .subscribe { aBoolean ->
                    if (aBoolean!!) {
                        mService = global.getService()
                    }
                }

        accountControl = AccountControl()

        // Index 0 is skipped, so signals[0] keeps its initial 0 while every other slot starts at
        // -1.
        for (i in 1 until signals.size) {
            signals[i] = -1
        }

        sipCmdObservable.subscribe(Consumer<Array<NHControlPointModel>> { this.detailSipCmd(it) })
    }


    fun detailSipCmd(array: Array<NHControlPointModel>) {
        for (m in array) {
            var cmd =  m.value?.value
            // Only "0" to "4" map to a direction. A null or any other value is skipped.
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


    fun removeAccount() {
        // This is queued before the per-account deletions, so the handler ends all calls before it
        // removes any account.
        val message = handler.obtainMessage(WHAT_IPC_ENDALLCALLS)
        handler.sendMessage(message)

        // A null or empty list queues no deletions.
        val dList = accountControl.getAccountList()
        if (dList != null && dList.size > 0) {
            for (d in dList) {
                val msg = handler.obtainMessage(WHAT_DELETE_ACCOUNT)
                msg.obj = d
                handler.sendMessage(msg)
            }
        }
        // The local list is cleared at once, but each queued deletion already holds its own
        // account object.
        accountControl.clear()
    }

    internal fun reStartVsip() {
        if (mVsipEngine != null) {
            // A null engine counts as a failed stop, and the engine is only re-initialised after a
            // successful stop.
            val result = mVsipEngine?.stop() ?: false
            Logger.d(LOGTAG, "IPC vsip stop : $result")
            if (result) {
                isStart = false
                // Accounts are queued for deletion before the engine is set up and started again,
                // so the restart begins without them.
                removeAccount()
                vSipInit()
                vsipEngineStart()
            }
        }
    }


    internal val userNid: String
        get() = SharePreferenceUtils.sharePreference!!.getString(Constants.PREF_KEY_NID, "")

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
        vcs.setUDPPort(UDP_Default_PORT)
        vcs.setOpenSessionTimer(true)
        vcs.maxSessionTimer = Constants.VSIP_MAX_SESSION_TIMER
        vcs.minSessionTimer = Constants.VSIP_MIN_SESSION_TIMER
        vcs.setTelnetPort(5089)
        vcs.setOpenSessionTimer(false)
        vcs.setKeepAlive(false)
        vcs.setVsipStackVersionType(VsipVersionType.vHome)

        val version = mService?.versionName ?: "1.0"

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
        // With no service and both Build lookups failing, this gives "APP V1.0 ; null ; null".
        vcs.userAgent = "APP V$version ; $model ; $osVersion"
    }

    private fun initPrivateEncrypt() {
        val vsipConfigSer = mVsipEngine?.tempConfigService
        vsipConfigSer?.let { configSer ->
            Logger.d(LOGTAG, "IPC initPrivateEncrypt")
            // Encryption is only switched on when it is not already enabled.
            if (!configSer.isSipPrivateEncrypt) {
                configSer.setSipPrivateEncrypt(true)
                Logger.d(LOGTAG, "IPC initPrivateEncrypt(true)")
            }
        }
    }

    private fun registerHeadsetPlugReceiver() {
        headsetPlugReceiver = HeadsetPlugReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        ctx?.registerReceiver(headsetPlugReceiver, filter)
    }



    companion object {

        private var manager: VsipManager? = null

        /**
         * A null context returns null. The first non-null context builds the single instance, and
         * later contexts are ignored.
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
    }
}
