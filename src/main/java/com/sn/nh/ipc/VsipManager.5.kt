package com.sn.nh.ipc

import android.content.Context
import android.os.Handler
import android.os.Message
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.manager.NHLocalManager
import com.sn.nh.model.IsBehindNat
import com.sn.nh.model.NMAInfo
import com.sn.nh.model.NiPlayUrlState
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.service.impl.getExpIp
import com.sn.nh.utils.Constants
import com.sn.nh.utils.service.WifiUtils
import org.telnevio.vsip.media.VsipMediaType
import org.telnevio.vsip.model.Account

class VsipManager(private val ctx: Context) {

    private var isStart = false

    private var makeCallInfo: MakeCallInfo? = null
    private val WHAT_REQUEST_ADD_ACCOUNT = 0
    private val WHAT_REQUEST_DETECT = 1

    private var state: NiPlayUrlState? = null
    private var mService: NHService? = null

    val handler = object : Handler(getVsipHandlerThread().looper) {

        override fun handleMessage(msg: Message?) {
            // A null message throws here.
            if (msg!!.what == WHAT_REQUEST_ADD_ACCOUNT) {
                val f = msg.obj as String?

                if (!f.isNullOrEmpty()) {
                    addAccount(f)
                }
            }
        }

    }
    private var accountControl: AccountControl? = null
    private var nmaUrlControl: NMAUrlControl? = null

    /**
     * Request to add account according to the mslUrl,
     * if you had added the account, nothing to do, otherwise,
     * you need to add it.
     */
    fun requestAddAccount(mslUrl: String?) {
        val url = formatMslIp(mslUrl)
        var fireAddAccount = false

        // A url equal to the encrypted media-server constant is never added as an account.
        if (url == null || Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT == url) {
            return
        }

        if (url.trim { it <= ' ' }.isNotEmpty()) {
            // accountControl must be set before this call, or the !! throws.
            val a = accountControl!!.getAccount(url)

            if (a == null) {
                fireAddAccount = true
            }
        }

        if (fireAddAccount) {
            // The add runs on the handler's looper thread, which skips null or empty urls.
            val msg = handler.obtainMessage(WHAT_REQUEST_ADD_ACCOUNT)
            msg.obj = url
            handler.sendMessage(msg)
        }
    }

    fun requestDetectNMAInfo(nmaInfo: NMAInfo) {
        if (isStart) {
            detectNMAInfo(nmaInfo)
        }
    }


    private fun notifyNMAInfoDetectResult(url: String?, isOk: Boolean) {
        // A successful IDL result always wins. A failed IDL falls back to MSL unless IML is
        // already preferred. The emptiness check runs outside the lock.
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

    fun detectNMAInfo(nmaInfo: NMAInfo?) {
        if (!isStart) {
            Logger.d(LOGTAG, "IPC Vsip service is not start.")
            return
        }

        if (nmaInfo?.did == null) {
            return
        }

        // Each call starts a new thread, and every detect message carries the url to try in obj.
        val thread = Thread(Runnable {
            var msg = handler.obtainMessage(WHAT_REQUEST_DETECT)
            msg.obj = nmaInfo.imlUrl
            handler.sendMessage(msg)

            // support gateway local.
            if (WifiUtils.getWifiUtils(ctx).isSupportGWLocal() && nmaInfo.gwExtIp != null) {
                // gateway external ip is equal with the app's external ip.
                val appIp = getExpIp()
                // The IML url is sent again only when the gateway's external ip equals the app's
                // own, ignoring case.
                if (!nmaInfo.gwExtIp.isNullOrEmpty() && nmaInfo.gwExtIp.equals(appIp, true)) {
                    // send imlurl request.
                    msg = handler.obtainMessage(WHAT_REQUEST_DETECT)
                    msg.obj = nmaInfo.imlUrl
                    handler.sendMessage(msg)
                }
                if (!isLocalIp(nmaInfo.idlUrl)) {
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
        // The NMA map value is used as the call password.
        val passwd = nmaInfos[makeCallInfo?.did]?.map

        var account: Account? = null
        // A blank map fails the play and, when a service exists, asks for NMA info again by
        // subDid.
        if (passwd == null || passwd.isBlank()) {
            Logger.d(LOGTAG, "IPC makecall map = null.")
            notifyIPCPlayFailure(makeCallInfo?.id, makeCallInfo?.subDid, ctx.getString(R.string.loc_play_failure))

            if (mService != null) {
                makeCallInfo?.subDid?.let { mGetNmaInfo(it) }
            }
        } else {
            makeCall(account, url, VsipMediaType.video, getUserNid(), makeCallInfo?.resId, userName, passwd)
        }
    }
    /**
     * Returns the IDL url (host ip with the default VSIP port) of a local gateway,
     * or null if the gateway is not local or the ip is not in the local network.
     */
    private fun getIDLUrl(did: String): String? {
        val gateway = mAccountManager?.getGateway(did)
        var idlUrl: String? = null
        // A missing gateway or a null isLocal is treated as not local, so null is returned.
        if (gateway?.isLocal?.value ?: false) {
            // get from the cached NMA infos.
            val nmaInfo = nmaInfos[did]
            idlUrl = nmaInfo?.idlUrl
            Logger.d(LOGTAG, "IPC DB idlUrl : $idlUrl" + "did : $did")
            if (idlUrl == null) {
                val host = NHLocalManager.getInstance()?.getHost(did)
                if (host != null && host.trim { it <= ' ' }.isNotEmpty()) {
                    // Only the host part of "host:port" is kept, and the port is always replaced
                    // by VSIP_Default_PORT.
                    val pair = host.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (pair.isNotEmpty()) {
                        idlUrl = "${pair[0]}:$VSIP_Default_PORT"
                    }
                }
            }

            // A url from the cache or from the local host is still dropped unless it shares the
            // gateway's three-part prefix.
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
        // Without gateway-local support every url counts as non-local, which also makes getIDLUrl
        // return null.
        if (!WifiUtils.getWifiUtils(ctx).isSupportGWLocal()) {
            return false
        }

        var flag = false
        // The port is cut off first, and only values with exactly four dotted parts can count as
        // local, so host names return false.
        val imlStr = imlUrl.trim { it <= ' ' }.substringBefore(":")
        val paras = imlStr.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (paras.size == 4) {
            val gwIp = WifiUtils.getWifiUtils(ctx).getGWIp()
            if (gwIp == null) {
                return false
            }
            val gwPara = gwIp.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (gwPara.size == 4) {
                // Only the first three dotted parts are compared, so "a.b.c.20:port" matches a
                // gateway "a.b.c.1" but not "a.b.d.1".
                flag = (paras[0] + "." + paras[1] + "." + paras[2]) == (gwPara[0] + "." + gwPara[1] + "." + gwPara[2])
            }
        }
        return flag
    }


}
