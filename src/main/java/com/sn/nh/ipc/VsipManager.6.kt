package com.sn.nh.ipc

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.model.NMAInfo
import com.sn.nh.model.NiPlayUrlState
import java.util.concurrent.ConcurrentHashMap
import org.telnevio.vsip.VsipEngine
import org.telnevio.vsip.media.VsipMediaType
import org.telnevio.vsip.model.Account
import org.telnevio.vsip.service.impl.VsipAccountService
import org.telnevio.vsip.service.impl.VsipSipService
import org.telnevio.vsip.sip.VsipAVSession

private val LOGTAG = VsipManager::class.java.simpleName

private val VSIP_Default_PORT = 5060

// NMA info cached per device id
private val nmaInfos: MutableMap<String, NMAInfo> = HashMap()

class VsipManager private constructor() {

    private var mVsipEngine: VsipEngine? = null
    private lateinit var ctx: Context
    private var mVsipAVSession: VsipAVSession? = null

    private val signals = IntArray(6)
    private var signalNum = 0
    private var signalCnt = 0
    private var isUIMute = false
    private var isPlayOK = false
    private var isStart = false
    @get:Synchronized
    var isEndCall = false
        private set
    private var state: NiPlayUrlState? = null

    private var accIdCnt = 0

    private var lastGetVoiceOK = false

    private var makeCallInfo: MakeCallInfo? = null
    private var nmaUrlControl: NMAUrlControl? = null
    private var accountControl = AccountControl()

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

    private fun initSignal() {
        for (i in 1..signals.size - 1) {
            signals[i] = -1
        }
        signalCnt = -1
        signalNum = 1
    }

    fun requestIPCMute(enable: Boolean) {
        this.isUIMute = !enable
        setMute(enable)
    }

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

    fun requestGetIPCSessionSize(): Int {
        if (!isStart) {
            return 0
        }
        val size = VsipAVSession.getSessions().size
        Logger.d(LOGTAG, "IPC VsipAVSession.getSize() : $size")
        return size
    }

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
        updateEncryptStatus(passwd)
        mVsipAVSession?.makeCall(account, callee, media, identity, resid, username, passwd)
    }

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

    private fun updateEncryptStatus(passwd: String?) {
        if (mVsipEngine != null) {
            val mVsipTempConfigService = mVsipEngine!!.tempConfigService
            if (mVsipTempConfigService != null) {
                if (NiPlayUrlState.IDLUrl == state) {
                    mVsipTempConfigService.sipPrivateEncrypt = true
                    mVsipTempConfigService.rtpPrivateEncrypt = false
                    Logger.d(LOGTAG, "IPC Sip Rtp Encrypt : false")
                } else if (NiPlayUrlState.IMLUrl == state) {//map key.
                    mVsipTempConfigService.sipPrivateEncrypt = true
                    mVsipTempConfigService.rtpPrivateEncrypt = true
                    if (passwd != null) {
                        mVsipTempConfigService.setPayLoadMap(passwd)
                    }
                    Logger.d(LOGTAG, "IPC Sip Rtp Encrypt : true")
                } else if (NiPlayUrlState.MSLUrl == state) {//map key.
                    mVsipTempConfigService.sipPrivateEncrypt = true
                    mVsipTempConfigService.rtpPrivateEncrypt = true
                    if (passwd != null) {
                        mVsipTempConfigService.setPayLoadMap(passwd)
                    }
                    Logger.d(LOGTAG, "IPC Sip Rtp Encrypt : true")
                } else {
                    mVsipTempConfigService.sipPrivateEncrypt = true
                    mVsipTempConfigService.rtpPrivateEncrypt = true
                    Logger.d(LOGTAG, "IPC Sip Rtp Encrypt : true")
                    if (passwd != null) {
                        mVsipTempConfigService.setPayLoadMap(passwd)
                    }
                }
            }
        }
    }

    private inner class AccountControl {
        private val accountReg = ConcurrentHashMap<String, ConcurrentHashMap<String, Boolean>>()
        private val accountMap_Key_One =
            ConcurrentHashMap<String, MutableMap<String, Account>>()

        private val accIdMap = ConcurrentHashMap<Int, String>()

        internal fun putIsReg(uid: String, serverUrl: String, isReg: Boolean) {
            var inIsReg: MutableMap<String, Boolean>?
            inIsReg = accountReg[uid]
            if (inIsReg != null) {
                inIsReg[serverUrl] = isReg
            } else {
                inIsReg = ConcurrentHashMap()
                inIsReg[serverUrl] = isReg
                accountReg[uid] = inIsReg
            }
        }

        internal fun updateMapSureStatus(resultCode: Int, accid: Int, sureStatus: Boolean) {
            val serverUrl = accIdMap[accid]
            if (serverUrl != null) {
                if (resultCode == CodeConfig.FAILURE_STATUS_0 || resultCode == CodeConfig.FAILURE_STATUS_3) {
                    val uid = userNid
                    val isReg = accountReg[uid]
                    if (isReg != null) {
                        if (sureStatus) {
                            isReg[serverUrl] = false
                        } else {
                            isReg.remove(serverUrl)
                        }
                    }
                }
            }
        }

        internal fun getIsReg(serverUrl: String): Boolean {
            val uid = userNid
            val isReg = accountReg[uid]
            return isReg?.get(serverUrl) ?: false
        }

        internal fun removeIsReg(serverUrl: String) {
            val uid = userNid
            val isReg = accountReg[uid]
            isReg?.remove(serverUrl)
        }

        internal fun hasAccount(serverUrl: String): Boolean {
            val mVsipAccountService: VsipAccountService?
            mVsipAccountService = VsipEngine.getInstance()?.accountService
            return mVsipAccountService?.hasAccount(serverUrl) == 1
        }

        internal fun putAccount(serverUrl: String, account: Account) {
            val serverAccountMap = accountMap_Key_One[serverUrl]
            if (serverAccountMap != null) {
                serverAccountMap[account.accid] = account
            } else {
                val tmpAccountMap = ConcurrentHashMap<String, Account>()
                tmpAccountMap[account.accid] = account
                accountMap_Key_One[serverUrl] = tmpAccountMap
            }
        }

        internal fun removeAccountByServerAndAccid(server: String, accid: String) {
            val tmp = accountMap_Key_One[server]
            tmp?.remove(accid)
        }

        internal fun getAccount(serverUrl: String): Account? {
            val accountMap = accountMap_Key_One[serverUrl]
            if (accountMap != null) {
                val values = accountMap.values
                var isFirst = true
                for (value in values) {
                    if (value.accid != null && value.accid.trim { it <= ' ' } != "" && isFirst) {
                        isFirst = false
                        return value
                    }
                }
            }
            return null
        }

        internal fun getAccountByServerAndAccid(server: String, accid: String): Account? {
            val tmp = accountMap_Key_One[server]
            return tmp?.get(accid)
        }

        internal fun putAccIdMap(accId: Int, server: String) {
            accIdMap[accId] = server
        }

        internal fun clearAccount(accid: String) {
            if (accountMap_Key_One.size > 0) {
                for (map in accountMap_Key_One.values) {
                    map.remove(accid)
                }
            }
        }

        internal fun clearAccountForNewLogin() {
            accountMap_Key_One.clear()
            accIdMap.clear()
            accountReg.clear()
        }
    }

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

    private inner class NMAUrlControl internal constructor(internal var nmaInfo: NMAInfo) {
        internal var startInFirst = true
        internal var startInLast = true
    }

    companion object {

        private val CALL_AUDIO_MODE = true
        private val CHECK_VOICE_TIME = 20
        private var mVsipManager: VsipManager? = null

        val instance: VsipManager
            get() {
                if (mVsipManager == null) {
                    synchronized(VsipManager::class.java) {
                        if (mVsipManager == null) {
                            mVsipManager = VsipManager()
                        }
                    }
                }
                return mVsipManager!!
            }

        val cameraList: Array<String>
            get() {
                var cameraNames = arrayOf<String>()
                if (VsipSipService.mVoiceVideoEngine != null) {
                    cameraNames = VsipSipService.mVoiceVideoEngine.cameraList
                    Logger.d(LOGTAG, "IPC Vsip Camera list:")
                    if (cameraNames != null && cameraNames.size > 0) {
                        var i = 0
                        for (camera in cameraNames) {
                            Logger.d(LOGTAG, "IPC Vsip Camera Name [$i] : $camera")
                            i++
                        }
                    }
                }
                return cameraNames
            }

        fun openCamera(cameraName: String?) {
            if (VsipSipService.mVoiceVideoEngine != null && !cameraName.isNullOrBlank()) {
                VsipSipService.mVoiceVideoEngine.openCamera(cameraName)
                Logger.d(LOGTAG, "IPC Vsip Open Camera : $cameraName")
            }
        }

        fun closeCamera() {
            VsipSipService.mVoiceVideoEngine?.closeCamera()
            Logger.d(LOGTAG, "IPC closeCamera.")
        }

        private fun runOnUiThread(runnable: Runnable) {
            val mHandler = Handler(Looper.getMainLooper())
            mHandler.post(runnable)
        }
    }
}
