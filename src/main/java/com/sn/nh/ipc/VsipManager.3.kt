package com.sn.nh.ipc

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.SurfaceView
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.manager.SharePreferenceUtils
import com.sn.nh.model.NiPlayUrlState
import com.sn.nh.service.NHService
import com.sn.nh.utils.Constants
import com.sn.nh.utils.NHError
import io.reactivex.Emitter
import org.telnevio.vsip.VsipEngine
import org.telnevio.vsip.media.VsipMediaType
import org.telnevio.vsip.service.impl.VsipSipService
import org.telnevio.vsip.sip.VsipAVSession
import org.telnevio.vsip.sip.VsipInviteState

class VsipManager private constructor(ctx: Context) {

    private val ctx: Context

    private var mVsipEngine: VsipEngine? = null

    private var mVsipAVSession: VsipAVSession? = null
    private var mVsipSipService: VsipSipService? = null


    private var headsetPlugConn = false


    private var isStart = false
    private var threadId: Long = 0

    private var nmaUrlControl: NMAUrlControl? = null
    private var makeCallInfo: MakeCallInfo? = null

    private var playId: String? = null
    private var playSubDid: String? = null



    private var isContinuePlay = false
    private var isEndCall = false
    internal var isShowVideo = false
    internal var isPlayOK = false
    var notifyObservable: Emitter<Pair<SurfaceView?, NiPlayUrlState?>?>? = null
    private var state: NiPlayUrlState? = null

    private var isLocal = false
    private var lastGetVoiceOK = false
    private var networkEnable = false

    var playTime: Long = 0 //播放时长




    private val WHAT_REQUEST_ADD_ACCOUNT: Int

    private val WHAT_PLAY_TIMEOUT: Int

    private val handler: Handler

    private var accountControl: AccountControl



    private var mService: NHService? = null




    fun vsipEngineStart() {
        if (mVsipEngine == null) {
            return
        }
        // Repeat calls do nothing once start and setup have finished. A failed start() leaves
        // isStart false, so a later call tries again.
        if (isStart) {
            return
        }
        registerHeadsetPlugReceiver()

        val isStartOK = mVsipEngine!!.start()
        if (!isStartOK) {
            isStart = false
            return
        }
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
            for (videoCode in videoCodecList) {
                if ("H263" == videoCode.name) {
                    // PCMU and aac-eld below share priority 0 in the same way.
                    videoCode.priority = 0
                } else if ("H264" == videoCode.name) {
                    videoCode.priority = 1
                }
            }
            vcs.setVideoCodes(videoCodecList)

            //调整audio codes顺序
            val audioCodecList = vcs.audioCodes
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
          
            vcs.openFir = 1
     
            vcs.setOpenDBC(false)
          
            vcs.setOpenErrorConceal(false)
          
            vcs.openSipInfo = 0
            vcs.aecMode = 0
            vcs.commit()
            VsipEngine.set_audio_codec()
            VsipEngine.set_video_codec()
            Logger.d(LOGTAG, "IPC AecMode : " + vcs.aecMode + "  level : " + vcs.aecLevel)


            //sdp
            vcs.useCompactForm = true
            vcs.natTypeInSdp = 0
            vcs.sdpSessName = "nex"
         
     
      
            vcs.setOpenTCP(false)

        }
        initPrivateEncrypt()
        // isStart is set only after configuration, so requestSetSpeakerOn and requestIPCPlay stay
        // blocked until then.
        isStart = true

        Logger.d(LOGTAG, "IPC mVsipEngine.start()")
        val nid = getUserNid()
        // The trim drops every char up to ' ', control characters included, so a nid made only of
        // those is treated as absent.
        if (nid != null && nid.trim { it <= ' ' }.isNotEmpty()) {
            val isLogin = SharePreferenceUtils.getSharePreference().getBoolean(Constants.PREF_KEY_LOGIN, false)
            if (isLogin) {
                val isRegister = accountControl.isReg(nid,
                    Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT)
                // An account is requested only for a logged-in user whose nid is not yet
                // registered with the encrypted media server address. The handler does the adding.
                if (!isRegister) {
                    val msgAddAccount = handler.obtainMessage(WHAT_REQUEST_ADD_ACCOUNT)
                    msgAddAccount.obj = Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                    msgAddAccount.sendToTarget()
                }
            }
        }
    }

    internal fun stopPlay() {
        if (playId != null && playSubDid != null) {
            val e = getEmitter(
                errorMap, playId, playSubDid)
            e?.onNext(NHError(ctx.getString(R.string.loc_play_repeat)))
            val em = getEmitter(
                micEnableMap, playId, playSubDid)
            em?.onNext(false)
        }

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
        // Muting is cleared and the engine reset only when IPC sessions exist; with none, only the
        // flags above change.
        if (sessionSize > 0) {
            requestIPCMute(false)
            VsipAVSession.endAllCalls()

            resetMediaEngine()
        }
        isPlayOK = false
    }

    internal fun resetMediaEngine() {
        val currentSession = VsipAVSession.getCurrentSession()

        val sessionSize = requestGetIPCSessionSize()
        // Here && binds tighter than ||, so the reset runs with zero sessions, or with exactly one
        // session that is the current one and TERMINATED.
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
        var flag = flag
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
            return
        }

        // A plugged-in headset always wins, and the speaker stays off whatever the caller asked
        // for.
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
     * This returns null whenever makeCallInfo is null, even if an id is given. A given id is used
     * as the map key as it stands. Otherwise the key is "<makeCallInfo.id>_<subDid>", where the
     * subDid argument overrides the stored one.
     */
    private fun <T> getEmitter(map: HashMap<String, Emitter<T>>, id: String? = null, subDid: String? = null): Emitter<T>? {
        if (makeCallInfo == null) {
            return null
        }
        val id = if (id != null) id else makeCallInfo?.id + "_" + (subDid ?: makeCallInfo?.subDid)
        return map[id]
    }

    internal fun notifyIPCPlayFailure(id: String?, subDid: String?, msg: String) {
        // String concatenation turns a null part into "null", so a call with id "a" and subDid
        // null looks up "a_null".
        val key = id + "_" + subDid
        val e = errorMap[key]
        // An Emitter must not be used after onError, so the play observable is dropped once it
        // fails. errorMap is told only when no observable is waiting.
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
                       notifyObservable: Emitter<Pair<SurfaceView?, NiPlayUrlState?>?>? = null) {
        Logger.d(LOGTAG,"Request Play IPC")

        // A null argument keeps any observable stored by an earlier request.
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

    
        // Any earlier session is torn down first, and the calling thread then blocks for 300 ms
        // before the new call info is built; an interrupt only cuts the wait short.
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

        // The map is null at this point; requestPlay() rebuilds makeCallInfo with the map from
        // nmaInfo.
        makeCallInfo = MakeCallInfo(id, did, subDid, "dev/" + subDid, nid, null)

        val nmaInfo = nmaInfos[did]
        nmaUrlControl = NMAUrlControl(did, nmaInfo)
        // Without nmaInfo, playback waits on mGetNmaInfo when the service is bound; otherwise it
        // fails at once.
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

        // SIP calls are allowed only on the thread that started the engine; threadId stays 0 until
        // a start succeeds, so this also fails before then.
        if (threadId != Thread.currentThread().id) { //防止非主线程调用SIP
            Logger.d(LOGTAG, "IPC not main thread")
            notifyIPCPlayFailure(id, subDid, "IPC not main thread")
            return
        }


        state = NiPlayUrlState.IDLUrl
        accountControl.getAccount(Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT)
        makeCallInfo?.msl

        val subDevName = "dev/$subDid"

        makeCallInfo = MakeCallInfo(id, did, subDid, subDevName, nid, map)

        val nmaInfo = nmaInfos[did]
        nmaUrlControl = NMAUrlControl(did, nmaInfo)

        Logger.d(LOGTAG, "IPC requestIPCPlay")

        val localMslUrl = getIDLUrl(did)
        // The local IDL URL is tried only once: isLocal flips to true here, so the next call for
        // this device takes the remote branch. stopPlay() clears the flag again.
        if (!isLocal && localMslUrl != null) {

            isLocal = true

            Logger.d(LOGTAG, "IPC isLocal : " + isLocal)

            state = NiPlayUrlState.IDLUrl

            makeCall(null, localMslUrl, VsipMediaType.video, getUserNid(), "dev/$subDid", null, null)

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

}
