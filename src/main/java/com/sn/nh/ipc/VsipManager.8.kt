package com.sn.nh.ipc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.model.IsBehindNat
import com.sn.nh.model.NMAInfo
import com.sn.nh.model.NiPlayUrlState
import com.sn.nh.utils.Constants
import org.telnevio.vsip.VsipCallback
import org.telnevio.vsip.events.VsipAccountEventArgs
import org.telnevio.vsip.events.VsipErrorMsgEventArgs
import org.telnevio.vsip.events.VsipNetworkEventTypes

class VsipManager {
    companion object {
        private var manager: VsipManager? = null

        fun getInstance(context: Context?): VsipManager? {
            // A null context yields null. Otherwise the first context passed is kept for the whole
            // process, and later ones are ignored.
            if (context == null) return null

            if (manager == null) {
                Log.e(LOGTAG, "VsipManager.create")
                manager = VsipManager(context)
            }
            return manager
        }
    }

    private val WHAT_IPC_ENDALLCALLS = 1001
    private val WHAT_HEADSET_CONNECTED_CHANGE = 1002
    private val WHAT_NEXT_MAKECALL = 1003
    private val WHAT_PLAY_TIMEOUT = 1004

    private val ctx: Context
    private var headsetPlugConn: Boolean = false
    private var isPlayOK = false
    private var isContinuePlay = false

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs
     * VsipManager, so that thread needs one.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                WHAT_IPC_ENDALLCALLS -> {
                    VsipService.getInstance()!!.getClient()!!.EndAllCalls()
                    Logger.d(LOGTAG, "IPC VsipManager->EndAllCalls")
                }
                WHAT_HEADSET_CONNECTED_CHANGE -> {
                    Logger.d(LOGTAG, "IPC headset State wake up")
                    try {
                        var isPlayAudio = msg.obj as Boolean
                        if (isPlayAudio) {
                            Logger.d(LOGTAG, "IPC VsipMgr headset State open")
                            // Drops any still-queued headset message, so the value handled here is
                            // the last one applied.
                            removeMessages(WHAT_HEADSET_CONNECTED_CHANGE)
                            VsipService.getInstance()!!.getClient()!!.SetRecplayerVolume(VsipSdkWrapper.NMA_SOUND_VALUE_ON)
                        } else {
                            Logger.d(LOGTAG, "IPC VsipMgr headset State close")
                            removeMessages(WHAT_HEADSET_CONNECTED_CHANGE)
                            VsipService.getInstance()!!.getClient()!!.SetRecplayerVolume(VsipSdkWrapper.NMA_SOUND_VALUE_OFF)
                        }
                    } catch (ex :Exception) {
                        Logger.d(LOGTAG, "IPC VsipMgr headset State exception")
                    }
                }
                WHAT_NEXT_MAKECALL -> {
                    // Retries end once no alternate path remains. makeCallInfo and its id must be
                    // non-null here.
                    if (!nmaUrlControl!!.hasNext()) {
                        Logger.d(
                            LOGTAG, "没了"
                        )
                        return
                    }
                    else  Logger.d(
                        LOGTAG, "还有"
                    )

                    playLmsP2P(
                        makeCallInfo!!.id!!,
                        makeCallInfo!!.subDid,
                        null,
                        isContinuePlay,
                        makeCallInfo!!.msl,
                        makeCallInfo!!.localUserId
                    )
                }

                // On timeout the current session is ended and the failure is reported with the
                // generic play-failure text.
                WHAT_PLAY_TIMEOUT -> {
                    val sessionId = VsipService.getInstance()!!.getClient()!!.current_session_id
                    VsipService.getInstance()!!.getClient()!!.EndOrReject(sessionId)
                    notifyIPCPlayFailure(
                        makeCallInfo!!.id!!,
                        makeCallInfo!!.subDid,
                        ctx.getString(R.string.loc_play_failure)
                    )
                }
            }
        }
    }
    private var isLocal = false

    private var state: NiPlayUrlState? = null

    private var accountControl: AccountControl

    private constructor(ctx: Context) {
        this.ctx = ctx

        accountControl = AccountControl(ctx)

        var filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        // The receiver is registered for the lifetime of this singleton.
        ctx.registerReceiver(HeadsetPlugReceiver(), filter)
    }

    private var makeCallInfo: MakeCallInfo? = null
    private var nmaUrlControl: NMAUrlControl? = null

    inner class HeadsetPlugReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    Logger.d(LOGTAG, "IPC headset State change : not connected")
                    headsetPlugConn = false
                    Thread(object : Runnable {
                        private var retryCount = 50

                        override fun run() {
                            // This check reads the flag just cleared at 130; when no plug event
                            // has set it back to true in between, run() returns at once. run()
                            // executes once, so retryCount only drops from 50 to 49.
                            if (!headsetPlugConn || --retryCount <= 0) {
                                return
                            }
                            // Queues "true" now and "false" 300 ms later, both handled in order on
                            // the handler's looper.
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

                    // A plug event turns the recplayer volume off only while playback is OK.
                    if (isPlayOK) {
                        val msg = handler.obtainMessage(WHAT_HEADSET_CONNECTED_CHANGE)
                        msg.obj = false
                        handler.sendMessage(msg)
                    }
                }
            }
        }
    }

    private inner class NMAUrlControl {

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
            // makeCallInfo must be set before construction for its msl to be used. Otherwise the
            // default encrypted media server address is used.
            if (nmaInfo == null) {
                nmaInfo = NMAInfo()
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
            // Ignores count, so this stays true after the fallback has already been handed out.
            if (nmaInfo!!.preferredPath != NMAInfo.UrlType.MSL_URL) {
                return true
            }

            return false
        }

        fun getNextNMAUrl() : NMAInfo.UrlType {
            // The first call returns the preferred path and later calls return MSL_URL. If the
            // preferred path is MSL_URL, a later call hits the !! on null and throws, so check
            // hasNext() first.
            this.nowNMAURl = if (count == 0) {
                count++
                nmaInfo!!.preferredPath
            } else if (nmaInfo!!.preferredPath == NMAInfo.UrlType.MSL_URL) {
                null
            } else {
                NMAInfo.UrlType.MSL_URL
            }

            return this.nowNMAURl!!
        }

        fun toFirst() {
            this.count = 0
        }

        fun getErrorCode() : Int {
            return errorCode
        }

        fun setErrorCode(code: Int) {
            errorCode = code
            // Mirrors the code into nmaInfo, which the constructor always sets.
            nmaInfo!!.lastPlayErrCode = code
        }

        /**
         * 判断是否处于NAT之后（behind 或 unknown 都算）。
         * @return true 是，false 否。
         */
        fun isBeHindNat() : Boolean {
            // An unknown NAT state is treated the same as behind.
            if (nmaInfo!!.isBehindNat == IsBehindNat.behind || nmaInfo!!.isBehindNat == IsBehindNat.unknown) {
                return true
            }
            return false
        }
    }

    private inner class AccountControl(ctx: Context) {
        fun getAccount(ip: String) {
            this@VsipManager.account = null
            // Servers are tried in order. Each gets up to 3 polls 500 ms apart, so each one blocks
            // the calling thread for up to 1.5 s. Returns at the first connected result.
            for (k in Constants.VSIP_IP_SERVER) {
                account = org.telnevio.vsip.Account(k, ip, 50, "")
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    VsipService.getInstance()!!.client!!.setAccount(account!!)
                } else {
                    VsipService.getInstance()!!.client!!.setAccount(account!!)
                }
                try {
                    var i = 0
                    while (i < 3) {
                        i++
                        Thread.sleep(500)
                        if (account != null &&
                                (account!!.id == VsipAccountId.NMA_Connected_P2P)
                                ||
                                (account!!.id == VsipAccountId.NMA_Connected_Relay)) {
                            Logger.d(
                                LOGTAG,
                                "IPC VsipManager->getAccount:" + account!!.id + "," + k
                            )
                            return
                        }
                    }

                } catch (ex: InterruptedException) {

                }
            }

        }

    }

    class MakeCallInfo {
        var id: String? = null
        var subDid: String? = null
        var localUserId : String? = null
        var msl: String? = null
    }

    inner class VsipCallbackImpl(private val context: Context) : VsipCallback {
        private var lastNetworkState: VsipNetworkEventTypes? = null
        private var bitRoteI = 0

        override fun callbackAccount(arg0: VsipAccountEventArgs) {
            Logger.d(
                LOGTAG,
                "IPC callbackAccount()...getEventType : " + arg0.eventType.toString()
            )
        }

        override fun callbackErrorMsg(arg0: VsipErrorMsgEventArgs) {
            Logger.d(LOGTAG, "IPC callbackErrorMsg()...")
            val errStr = "IPC callbackErrorMsg:SessionId=" + arg0.sessionId +
                    ",ErrorMsg=" + arg0.errorMsg + ", arg0.getErrorText()=" + arg0.errorText
            Logger.d(LOGTAG, "IPC " + errStr)
            val errCode = arg0.errorMsg

            // 401 and 407 are authentication challenges and are left unhandled here.
            if (errCode == 401 || errCode == 407) {

                return
            }
            nmaUrlControl?.setErrorCode(errCode)
            // Called from the callback thread, this blocks for as long as getAccount polls.
            accountControl.getAccount(
                Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT)
            // Queued before any WHAT_NEXT_MAKECALL, so calls end before the retry runs on the same
            // handler.
            val msg = handler.obtainMessage(
                WHAT_IPC_ENDALLCALLS)
            handler.sendMessage(msg)

            // A 302 moves to the next path while one remains.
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

            if (!isLocal) {
                // A 408 on a non-local play also falls through to the next path.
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
                // The IDL path answering 404 "IPC not found", compared case-insensitively, also
                // falls back to the next path.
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

                // Falls back to the generic play-failure text when no mapped message exists.
                val msg: String = getVsipErrorMsg(errCode, arg0.errorText) ?: ctx.getString(R.string.loc_play_failure)
                // During continued play no failure is reported and the timeout is left pending.
                if (!isContinuePlay) {
                    handler.removeMessages(WHAT_PLAY_TIMEOUT)
                    if (makeCallInfo != null) {
                        notifyIPCPlayFailure(
                            makeCallInfo?.id,
                            makeCallInfo?.subDid, msg)
                    }
                }
            } else {
                // Local play always retries the next path, whatever the error code.
                Logger.d(LOGTAG, "IPC error code : 302 , next makecall.." + errStr)
                handler.sendEmptyMessage(
                    WHAT_NEXT_MAKECALL
                )
            }
        }

        private fun checkMediaFileRecording(errorText: String?): Boolean {
            return false
        }

    }
}
