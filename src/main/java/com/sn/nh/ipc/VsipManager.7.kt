package com.sn.nh.ipc

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.db.DBMember
import com.sn.nh.db.FetchAble
import com.sn.nh.db.fetchModel
import com.sn.nh.gen.db.DBMemberDao
import com.sn.nh.model.IsBehindNat
import com.sn.nh.model.NMAInfo
import com.sn.nh.utils.NHError
import com.sn.nh.utils.VsipConstants
import org.telnevio.vsip.VsipEngine
import org.telnevio.vsip.model.Account
import org.telnevio.vsip.service.impl.VsipAccountService
import org.telnevio.vsip.sip.VsipAVSession
import java.util.regex.Pattern

// This file shows part 6 of 10 of the VsipManager class. It handles analysing the
// mic-call information, parsing info messages, PTZ direction and door commands, NMA info,
// and the account bookkeeping held in the nested AccountControl class.
// Members used here that are declared in other parts:
//   LOGTAG, nmaInfos (top level in this file) and micMap (top level in this package)
//   fun getUserNid(): String
//   fun getEmitter(map, s, s1) with defaults for s and s1
//   fun sendCancelMIC(id: String?, subDid: String?, flag: Boolean)
//   fun isMegaphone(): Boolean
//   fun requestAddAccount(mslUrl: String?)
//   fun requestDetectNMAInfo(nmaInfo: NMAInfo)
//   fun addAccount(server: String)
//   private fun formatMslIp(mslUrl: String?)
// The properties without an initializer are assigned in the constructor part.
class VsipManager {

    private var isStart = false
    private var isUIMegaphone = false
    private var mVsipEngine: VsipEngine? = null
    private var makeCallInfo: MakeCallInfo? = null

    private val WHAT_IPC_PLAY: Int
    private val WHAT_MEGAPHONE_ENABLE: Int
    private val MEGAPHONE_ENABLE_DELAYED_TIME: Long

    private val ctx: Context
    private var accountControl: AccountControl
    private val handler: Handler

    @SuppressLint("UseSparseArrays")
    private inner class AccountControl {
        private val accountMap = HashMap<String, Account>()
        /** key accId  */
        private val accIdMap = HashMap<Int, String>()

        /** key userId+serverIp value isReg  */
        private val nidAccountRegMap = HashMap<String, Boolean>()

        fun putIsReg(nid: String, server: String?, isReg: Boolean) {
            // Key is nid + "&" + server; a null server is stored under the text "null".
            synchronized(nidAccountRegMap) { nidAccountRegMap.put(nid + "&" + server, isReg) }
        }

        fun removeIsReg(nid: String, server: String) {
            synchronized(nidAccountRegMap) { nidAccountRegMap.remove(nid + "&" + server) }
        }

        fun isReg(nid: String, server: String): Boolean {
            synchronized(nidAccountRegMap) {
                return nidAccountRegMap[nid + "&" + server] ?: false
            }
        }

        fun clearRegState() {
            nidAccountRegMap.clear()
        }

        fun removeAccount(server: String): Account? {
            synchronized(accountMap) {
                // Removing an account also clears the current user's reg flag for that server.
                val nid = getUserNid()
                removeIsReg(nid, server)
                return accountMap.remove(server)
            }
        }

        fun putAccount(
            serverIp: String?,
            account: Account?
        ) {
            synchronized(accountMap) {
                // Null or blank server ips and null accounts are ignored.
                if (serverIp != null && account != null && serverIp.trim { it <= ' ' } != "") {
                    accountMap.put(serverIp, account)
                }
            }
        }

        fun getAccount(serverIP: String?): Account? {
            synchronized(accountMap) {
                // The key is normalised by formatMslIp, so callers can pass the raw MSL value.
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
         * Linear scan with an exact, case-sensitive match; returns the first matching accId, or -1
         * for null, blank or unknown ip.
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

        fun putAccount(
            accId: Int,
            account: Account
        ) {
            // Only stores when putAccIdMap has already mapped this accId to a server ip.
            val serverIp = accIdMap.get(accId)
            if (serverIp != null) {
                accountMap.put(serverIp, account)
            }
        }

        val accountList: List<Account>
            get() {
                synchronized(accountMap) {
                    // Returns a copy, so later map changes do not affect the caller's list.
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
            synchronized(accIdMap) { accountMap.clear() }
        }

        fun clear() {
            // Locks are taken as accountMap then accIdMap; other nested locking should keep this
            // order.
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
                // The local entry is dropped whether or not the engine delete succeeded; accIdMap
                // keeps its accId entry.
                removeAccount(serverIp)
            }
            val nid = getUserNid()
            // Must follow removeAccount, which clears this same reg flag.
            accountControl.putIsReg(nid, serverIp, true)
            addAccount(serverIp)
        }
    }

    private fun analyseInfoValueM(makeCallInfo: MakeCallInfo?, mValure: String?) {
        if (mValure == null || makeCallInfo == null) {
            return
        }
        val nid = getUserNid()
        if (nid.isNullOrEmpty()) {
            return
        }
        // mValure is compared with the current user's nid ignoring case; a match means this user
        // holds the mic.
        if (nid.equals(mValure, true)) {
            when (isMegaphone()) {
                true -> {
                }
                false -> {
                    // The mic is held but not yet in megaphone mode: enable it after
                    // MEGAPHONE_ENABLE_DELAYED_TIME if the UI asked for it, otherwise give the mic
                    // back.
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
        // Any other value means this user does not hold the mic, so a pending delayed megaphone
        // enable is dropped before reporting failure.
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
            // Runs of CR/LF split lines, so blank lines yield no entries.
            val pattern = Pattern.compile("[\\r\\n]+")
            val strs = pattern.split(message)
            for (str in strs) {
                try {
                    // Splits at the first "=", so "m=abc\r\nx=1=2" gives {m=abc, x=1=2}; a line
                    // without "=" or starting with "=" is skipped, "k=" stores an empty value and
                    // a repeated key keeps the last value.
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

    fun requestPTZDirection(direction: CamPTZDirection) {
        // Does nothing unless the service is started, a call is set up and a current session
        // exists.
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
        } else if (makeCallInfo != null) {
            val mSession = VsipAVSession.getCurrentSession()
            if (mSession != null) {
                val sb = StringBuilder()
                // Payload is "d=" plus one letter, e.g. LEFT sends "d=l"; anything unmatched sends
                // stop.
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

    internal fun putNmaInfo(did: String, info: NMAInfo) {
        // Stored before the requests below, which may look it up by did.
        nmaInfos[did] = info
        // With NAT state null or unknown, the MSL URL path is preferred.
        if (info.isBehindNat == null || info.isBehindNat == IsBehindNat.unknown) {
            info.preferredPath = NMAInfo.UrlType.MSL_URL
        }
        if (info.mslUrl != null) {
            requestAddAccount(info.mslUrl)
        }
        requestDetectNMAInfo(info)
        if (info.did != null) {
            // Playback starts only when this info is for the current call's did, compared ignoring
            // case.
            if (info.did.equals(makeCallInfo?.did, true)) {
                handler.sendEmptyMessage(WHAT_IPC_PLAY)
            }
        }
    }

    fun requestOpenDoor(): Boolean {
        var flag = false
        val requestAvSessionList: List<VsipAVSession?>? =
                VsipAVSession.getAllSpecialSessions(VsipAVSession.Filter { session -> session != null })
        if (requestAvSessionList != null && requestAvSessionList.isNotEmpty()) {
            val mValue = StringBuilder()
            // The same literal command text is sent to every non-null session.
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
        // True when at least one session was sent the unlock command; false when there are no
        // sessions.
        return flag
    }

}
