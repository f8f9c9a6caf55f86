package com.sn.nh.ipc

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.SurfaceView
import com.sn.nh.Logger
import com.sn.nh.model.NMAInfo.UrlType
import com.sn.nh.model.NiPlayUrlState
import io.reactivex.Emitter
import org.telnevio.vsip.VsipCallback
import org.telnevio.vsip.events.VsipMessageStatusEventArgs
import org.telnevio.vsip.events.VsipMessageStatusEventType
import org.telnevio.vsip.media.VideoShowArgs
import org.telnevio.vsip.model.VsipHistoryLog
import org.telnevio.vsip.sip.VsipAVSession

class VsipManager private constructor(ctx: Context) {

    private var isLocal = false
    private var surfaceView: SurfaceView? = null
    private var playId: String? = null
    private var playSubDid: String? = null
    var notifyObservable: Emitter<Pair<SurfaceView, NiPlayUrlState>>? = null
    var isEndCall = false
    var isShowVideo = false
    var nmaUrlControl: NMAUrlControl? = null
    var isPlayOK: Boolean = false

    val WHAT_PLAY_INIT = 0
    val WHAT_PLAY_TIMEOUT = 1

    val WHAT_SHOW_VIDEO_ARGS = 6
    val WHAT_SHOW_VIDEO_BITROTEI = 7
    val WHAT_STOP_IPC_PLAY = 8
    val WHAT_NEXT_IPC_PLAY = 9

    private var signalZeroCnt = 0

    // Consecutive zero frame-rate reports before stopping or switching to the next URL
    private val SIGNAL_ZERO_CNT_STOPPLAY = 30
    private val SIGNAL_ZERO_CNT_NEXTPLAY = 12

    private val signals = IntArray(6)
    private var signalCnt = 0
    private var signalNum = 0

	private var makeCallInfo: MakeCallInfo? = null


    private val handler = VsipHandler(this)

    private lateinit var state: NiPlayUrlState


    inner class VsipCallbackImpl : VsipCallback {

        private var bitRoteI: Int = 0

        override fun callbackShowVideoArgs(args: VideoShowArgs) {
            Logger.d(LOGTAG, "IPC callbackShowVideoArgs()...")
            Logger.d(LOGTAG, "IPC ShowVideoArgs"
                    + " bitRateI=" + VideoShowArgs.bitRateI
                    + "  bitRateO=" + VideoShowArgs.bitRateO
                    + "  frameRateI=" + VideoShowArgs.frameRateI
                    + "  frameRateO=" + VideoShowArgs.frameRateO
                    + "  packetLoss=" + VideoShowArgs.packetLoss
                    + "  showchannel=" + VideoShowArgs.showchannel)

            signalCnt++
            if (signalCnt == 6) {
                signalCnt = 0
            }

            // signalCnt is advanced before the write, so the first report lands in slot 1 and slot
            // 0 is filled only after wrapping: reports 1..6 go to slots 1,2,3,4,5,0.
            signals[signalCnt] = VideoShowArgs.frameRateI

            ++signalNum
            if (signalNum >= 2 && isShowVideo) {
                handler.sendEmptyMessage(WHAT_SHOW_VIDEO_ARGS)
                signalNum = 0
            }
            // Bitrate is summed over two reports and averaged, then divided by 8 and rounded up.
            // For example, 1000 + 1001 gives ceil(2001 / 2 / 8) = ceil(125.06) = 126.
            bitRoteI += VideoShowArgs.bitRateI
            // signalNum is 0 right after the stats message was sent. While video is not shown it
            // keeps growing, so even values still reset the sum but send nothing.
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

            if (VideoShowArgs.frameRateI == 0) {
                ++signalZeroCnt
                // For non-local, non-MSL playback the counter resets at 12, so the stop threshold
                // of 30 is only reached for local or MSL playback.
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

        override fun callbackVideoChangeSize(bundle: Bundle) {
            Logger.d(LOGTAG, "IPC callbackVideoChangeSize()...")
            val session = VsipAVSession.getCurrentSession()
            if (session != null) {
                val width = VsipAVSession.getCurrentSession().remoteViewWidth
                val height = VsipAVSession.getCurrentSession().remoteViewHeight
                Logger.d(LOGTAG, "IPC callbackVideoChangeSize()...width : $width height$height")
            }
            // Setting isShowVideo enables the stats and bitrate messages sent from
            // callbackShowVideoArgs.
            isShowVideo = true
            if (surfaceView != null && !isPlayOK) {
                notifyPlay()
            }
        }


        private fun notifyPlay() {

            // The timeout is cancelled before isPlayOK is set, so a late timeout cannot fire on a
            // stream that already started.
            handler.removeMessages(WHAT_PLAY_TIMEOUT)
            isPlayOK = true

            isEndCall = false
			handler.sendMessage(handler.obtainMessage(WHAT_PLAY_INIT))

            // The emitter gets one value, then completes and is dropped, so a later size change
            // cannot emit again. surfaceView is non-null here because the only caller checks it.
            if (notifyObservable != null) {
                notifyObservable?.onNext(Pair(surfaceView!!, state))
            }
            if (notifyObservable != null) {
                notifyObservable?.onComplete()
            }
            notifyObservable=null
			playId=makeCallInfo?.id
			playSubDid=makeCallInfo?.subDid

			getEmitter(getMicEnableMap())?.onNext(true)

            updateNMAUrlPlayOk()
		}

        fun updateNMAUrlPlayOk() {
            if (makeCallInfo == null || nmaUrlControl == null) {
                return
            }
            val nmaInfo = nmaUrlControl?.nmaInfo
            if (nmaInfo != null) {
                if (state == NiPlayUrlState.MSLUrl) {
                    nmaInfo.lastPath = UrlType.MSL_URL
                    // Only MSL playback also counts toward the NMS play totals.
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
				// The record is written back only when nmaInfos already holds an entry for this
				// did.
				val nmaInfoVal = nmaInfos[makeCallInfo?.did]
                if (nmaInfoVal != null) {
                    // A 302 error code leaves preferredPath untouched. Otherwise a stored non-MSL
                    // preference overrides an MSL one, and the path that just played becomes
                    // preferred.
                    if (nmaUrlControl?.errorCode != 302) {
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
            // A target counts as reachable only with status 0 and loss under 30.
            if (status == 0 && lost < 30) {
                notifyNMAInfoDetectResult(url, true)
           } else {
				notifyNMAInfoDetectResult(url, false)
            }
        }

        override fun callbackInsertCallLog(log: VsipHistoryLog) {
        }

        override fun callbackMessageStatus(eventArgs: VsipMessageStatusEventArgs) {
            Logger.d(LOGTAG, "IPC callbackMessageStatus$eventArgs")

            // Status messages are ignored when no call is set up.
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

        fun getInstance(context: Context?): VsipManager? {
            // A null context yields null and creates nothing. Once created, the same instance is
            // returned and any later context is ignored.
            if (context == null) {
                return null
            }
            if (manager == null) {
                Log.e(LOGTAG, "VsipManager.create")
                manager = VsipManager(context)
            }
            return manager
        }

    }

}
