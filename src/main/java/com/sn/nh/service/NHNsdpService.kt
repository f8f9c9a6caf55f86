/*
 * Runs an Android service that finds gateways on the local network through NSDP datagrams and
 * opens a local socket to the current gateway when it announces itself. onCreate takes a multicast
 * lock and starts the receiver thread. It also sends a new search whenever the network becomes
 * Wi-Fi or Ethernet. The receiver drops repeated packets, stores search replies in deviceList,
 * routes notifications by nts or st, and answers M-SEARCH requests from other devices. Socket
 * failures start a reconnection thread with growing delays that restarts receiving once the socket
 * is back. closeNsdp ends the receive loop at its next check.
 */
package com.sn.nh.service

import com.sn.nh.manager.NHAccountManager
import com.sn.nh.model.NHGateway
import com.sn.nh.model.NsdpText
import io.reactivex.subjects.PublishSubject
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.sn.nh.BaseApplication
import com.sn.nh.Logger
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.local.nsdp.NHNsdpSocketManager
import com.sn.nh.manager.NHLocalManager
import com.sn.nh.manager.SharePreferenceUtils
import com.sn.nh.manager.WifiImportStatus
import com.sn.nh.model.NsdpProviderException
import com.sn.nh.model.NsdpRecord
import com.sn.nh.model.NsdpRecvMsg
import com.sn.nh.model.NsdpSearchMsg
import com.sn.nh.model.PacketProvider
import com.sn.nh.model.toRecord
import com.sn.nh.socket.STOMPClient
import com.sn.nh.utils.Constants
import com.sn.nh.utils.Dynamic
import com.sn.nh.utils.NsdpConstants
import com.sn.nh.utils.ScreenUtils
import com.sn.nh.utils.service.WifiUtils
import com.sn.nh.web.connectLocalSocket
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

private val LOG_TAG = NHNsdpService::class.java.canonicalName

/**
 * Every nsdp:all notification whose usn is not this device's own identity is emitted here, before
 * it is matched against known gateways.
 */
val nsdpDiscoverResult = PublishSubject.create<NsdpText?>()
/**
 * Emits each nsdp:cfgDown notification unchanged.
 */
val nsdpDownloadResult = PublishSubject.create<NsdpText?>()

/**
 * Read fresh on every access, so it gives the account manager's current gateway at that moment, or
 * null when mAccountManager is null.
 */
private val nowGateway:NHGateway?
    get() {
        return mAccountManager?.getNowGateway()
    }

class NHNsdpService : Service() {

    private val notificationBinder: NsdpBinder = NsdpBinder()
    private var mNsdpManager: NHNsdpSocketManager? = null
    private var mLocalManager: NHLocalManager? = null
    /**
     * startNsdpReconnectionThread replaces this with a new thread once the old one has finished,
     * because a finished thread cannot be started again. interruptReconnectionThread interrupts
     * whichever thread is stored here.
     */
    private var reConnection: NsdpReconnectionThread = NsdpReconnectionThread()
    /**
     * Holds the search replies collected since the last search. Clearing, adding and republishing
     * all happen while synchronized on this Dynamic object.
     */
    internal val deviceList: Dynamic<ArrayList<NsdpRecord>> = Dynamic(ArrayList())

    // host&nts -> last sn
    private val recviceMsgMap = HashMap<String, String>()
    /**
     * Only closeNsdp sets this, and nothing here clears it, so after a close the receive loop and
     * its reconnection trigger stay off for this instance.
     */
    private var isInterruptThread = false
    private var nowGatewaySwitchDisposable: Disposable? = null
    private var connectRecvDisposable: Disposable? = null
    private var mMulticastLock: WifiManager.MulticastLock? = null
    /**
     * Makes receiveMessage return early while a receiver is marked as running. It is cleared only
     * when the receiver dies on an exception, and the reconnection thread reads it to decide the
     * socket is healthy.
     */
    @Volatile private var receiving = false
    /**
     * Holds the nid of the gateway whose local connect was last started. The connect observer and
     * the duplicate-connect check in receiveNotify read it.
     */
    private var discoverNid: String? = null
    // set while a local connect is under way, so further NSDP answers don't open more sockets
    @Volatile private var connecting = false
    /**
     * Passed to connectLocalSocket as the place the outcome is reported; errorHandler sets it to
     * false.
     */
    private val connect = Dynamic(false)

    val nsdpResultList: Dynamic<ArrayList<NsdpRecord>> = Dynamic(ArrayList())


    @SuppressLint("WifiManagerPotentialLeak")
    override fun onCreate() {
        Logger.d(LOG_TAG, "NsdpService onCreate")
        val wifi = getSystemService(Context.WIFI_SERVICE) as WifiManager
        // A reference-counted lock needs one release per acquire. It is acquired once here so the
        // Wi-Fi interface delivers multicast packets to the NSDP socket, and released in
        // onDestroy.
        val multicastLock = wifi.createMulticastLock("multicastLock")
        multicastLock.setReferenceCounted(true)
        multicastLock.acquire()
        mMulticastLock = multicastLock

        mLocalManager = NHLocalManager.getInstance(this)
        mNsdpManager = NHNsdpSocketManager.getInstance()
        reConnection = NsdpReconnectionThread()

        // Receiving starts here, before the network-change subscription below that can trigger
        // searches.
        receiveMessage()
        receiveReplyMsg()

        // Every connection result, true or false, clears connecting. The result is then sent with
        // discoverNid to the main service's localConnectObservable and stored in that gateway's
        // isLocal.
        connect.observable.subscribe {
            connecting = false
            Logger.d(LOG_TAG, "Local WebSocket Connect: " + this@NHNsdpService.discoverNid + "-->" + it + ", connected->" + it)
            (application as BaseApplication).service?.also { service ->
                service.localConnectObservable.onNext(Pair(it, this@NHNsdpService.discoverNid))
                val gw = mAccountManager?.getGateway(this@NHNsdpService.discoverNid)
                gw?.isLocal?.value = it
            }
        }
        // Every connectivity change clears the cached location of each gateway. A new search is
        // sent only when the new type is Wi-Fi or Ethernet; other types just clear the locations.
        connectRecvDisposable = WifiUtils.connectRecv.subscribe {
            Logger.d(LOG_TAG, "Phone/Pad Net Status Change!!! -> " + it)
            mAccountManager?.gateways?.value?.also { gws ->
                for (gw in gws) {
                    gw.location = null
                }
            }
            if (it == ConnectivityManager.TYPE_WIFI || it == ConnectivityManager.TYPE_ETHERNET) {
                sendSearchMessage()
            }
        }

    }

    override fun onDestroy() {
        // Announces the shutdown, then stops the receive loop and the reconnection thread, closes
        // the socket manager and drops the network subscription.
        val newIntent = Intent(Constants.ACTION_NSDP_SERVICE_DESTORY)
        sendBroadcast(newIntent)
        closeNsdp()
        connectRecvDisposable?.dispose()
        // Releasing a reference-counted lock that is not held throws, so the lock is released only
        // while isHeld is true.
        if (mMulticastLock?.isHeld == true) mMulticastLock?.release()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder {
        return notificationBinder
    }

    override fun onRebind(intent: Intent) {
        // A client is binding to the service with bindService(),
        // after onUnbind() has already been called
    }

    /**
     * Returning true makes the system call onRebind when clients bind again.
     */
    override fun onUnbind(intent: Intent): Boolean {
        // All clients have unbound with unbindService()
        return true
    }

    /**
     * Each start only broadcasts the start action. START_STICKY asks the system to recreate the
     * service after its process is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The service is starting, due to a call to startService()
        val newIntent = Intent(Constants.ACTION_NSDP_SERVICE_START)
        sendBroadcast(newIntent)
        return Service.START_STICKY
    }

    /**
     * Lets a client bound in the same process get this service instance directly.
     */
    inner class NsdpBinder : Binder() {
        val nsdpService: NHNsdpService
            get() = this@NHNsdpService
    }

    val intent: Intent
        get() = Intent(Constants.SERVICE_NAME_NSDP)

    /**
     * close socket with daemon
     */
    fun closeNsdp() {
        // Set before the interrupt so the receiver's loop and its exception handler both see the
        // shutdown and do not start a new reconnection thread.
        isInterruptThread = true
        interruptReconnectionThread()
        mNsdpManager?.close()
    }

    /**
     * reset socket
     */
    fun closeNsdpSocket() {
        // Unlike closeNsdp, this leaves isInterruptThread false, so a receiver that then fails on
        // the closed socket starts a reconnection thread.
        interruptReconnectionThread()
        mNsdpManager?.closeNsdpSocket()
    }

    fun interruptReconnectionThread() {
        Logger.e(LOG_TAG, "interrupt Nsdp ReconnectionThread()")
        // Interrupting a thread that has already finished has no effect, so this is harmless after
        // the thread has ended.
        reConnection.let {
            synchronized(it) {
                it.interrupt()
            }
        }
    }

    /**
     * 向连接上的AP通知判断，返回自己信息
     */
    private fun sendReciveMessage(sn: String?) {
        Thread(Runnable {
            // Runs on a fresh thread for each call because it sends and then sleeps between sends.
            val ip = WifiUtils.getWifiUtils(applicationContext).ipAddr

            // This device identifies itself by Build.SERIAL, and falls back to the stored nid when
            // that is null; receiveNotify builds the same identity to recognise its own
            // notifications.
            var usn = Build.SERIAL
            if (usn == null) {
                usn = SharePreferenceUtils.getSharePreference().getString(Constants.PREF_KEY_NID, "")
            }

            // The gateway being imported over Wi-Fi takes priority over the current gateway. With
            // neither one set, no reply is sent.
            val did = if (mAccountManager?.nowWifiImportGatewayDid == null || mAccountManager?.nowWifiImportGatewayDid?.value == null)
                nowGateway?.did else mAccountManager?.nowWifiImportGatewayDid?.value

            if (did == null) {
                Logger.e(LOG_TAG, "NSDP My WifiImportDid is Null, Don't RECV NSDP Message")
                return@Runnable
            }

            val uniqueId = SharePreferenceUtils.mNid
            val screenSize = ScreenUtils.getScreenInch(this@NHNsdpService)
            // The reply sn is the request sn plus one, so request sn 41 gives 42. A null request
            // sn takes a new value from createSN.
            val sendMsg = NsdpRecvMsg(NsdpConstants.ST_ALL, ip, usn, sn?.toInt().let { i -> i?.plus(1) ?: NsdpSearchMsg.SNClass.createSN() }, did).apply {
                this.uNid = uniqueId
                this.screenSize = screenSize
            }
            try {
                val nsdpManger: NHNsdpSocketManager = NHNsdpSocketManager.getInstance()
                Logger.d(LOG_TAG, "send recvNsdp time: " + System.currentTimeMillis())
                // Sends the same message twice, 500 ms apart: i starts at 2 for the first send and
                // sleep, then drops to 1, sends again, sleeps and breaks.
                var i = 2
                while (true) {
                    nsdpManger.send(sendMsg.toString())
                    Thread.sleep(500)
                    if (i == 1) break
                    i--
                }
            } catch (e: IOException) {
                Logger.e(LOG_TAG, e.message)
                this@NHNsdpService.startNsdpReconnectionThread()
            } catch (e: InterruptedException) {
                Logger.e(LOG_TAG, e.message)
                this@NHNsdpService.startNsdpReconnectionThread()
            } catch (e: Exception) {
                Logger.e(LOG_TAG, e.message)
                this@NHNsdpService.startNsdpReconnectionThread()
            }
        }, "RECV Search Message Thread.").start()
    }


    /**
     * send Search Message
     */
    fun sendSearchMessage() {
        Thread(Runnable {
            val ip = WifiUtils.getWifiUtils(applicationContext).ipAddr
            val usn = SharePreferenceUtils.getSharePreference().getString(Constants.PREF_KEY_NID, "")

            // Without a local IP, nothing is sent and deviceList keeps its previous results.
            if (ip == null) {
                return@Runnable
            }

            val msg = NsdpSearchMsg(NsdpConstants.ST_ALL, ip, usn, NsdpSearchMsg.SNClass.createSN())

            try {
                // Clears the previous results before sending, so the replies that arrive
                // afterwards rebuild the list from empty.
                synchronized(deviceList) {
                    deviceList.value?.clear()
                }

                val nsdpManger: NHNsdpSocketManager = NHNsdpSocketManager.getInstance()
                Logger.d(LOG_TAG, "send search time: " + System.currentTimeMillis())
                var i = 2
                while (true) {
                    nsdpManger.send(msg.toString())
                    Thread.sleep(500)
                    if (i == 1) break
                    i--
                }
                // Schedules notifyReceiveComplete to run once, NSDP_SEARCH_RETURN_TIMEOUT ms after
                // the second send. shutdown still lets that delayed task run and then ends the
                // pool thread.
                val executorService = Executors.newScheduledThreadPool(1)
                executorService.schedule(notifyReceiveComplete(), NsdpConstants.NSDP_SEARCH_RETURN_TIMEOUT, TimeUnit.MILLISECONDS)
                executorService.shutdown()
            } catch (e: IOException) {
                Logger.e(LOG_TAG, e.message)
                this@NHNsdpService.startNsdpReconnectionThread()
            } catch (e: InterruptedException) {
                Logger.e(LOG_TAG, e.message)
                this@NHNsdpService.startNsdpReconnectionThread()
            } catch (e: Exception) {
                Logger.e(LOG_TAG, e.message)
                this@NHNsdpService.startNsdpReconnectionThread()
            }
        }, "Send Search Message Thread.").start()
    }


    fun receiveMessage() {
        if (receiving) return
        receiving = true
        val thread = object : Thread("Nsdp Receive Message Thread.") {
            override fun run() {
                try {
                    // Loops until closeNsdp sets isInterruptThread. Each pass handles the packet
                    // that receive returns, or the case where it returns none.
                    while (!isInterruptThread) {
                        mNsdpManager?.also { nsdpManger ->
                            nsdpManger.receive()?.also receive@ { msg ->// DatagramPacket
                                var text: NsdpText?
                                try {
                                    // Packets that are not NSDP text, or that throw while being
                                    // parsed, are dropped without stopping the loop.
                                    text = NsdpText.PacketProvider(msg)
                                    if (text == null) {
                                        return@receive
                                    }
                                } catch (e: NsdpProviderException) {
                                    e.printStackTrace()
                                    return@receive
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    return@receive
                                }

                                // A repeat of the same host, nts and sn is dropped before any
                                // handling, so each pair of duplicate sends is handled once.
                                if (isRepetitionMsg(text)) {
                                    Logger.d(LOG_TAG, "isRepetitionMsg： true")
                                    return@receive
                                }
                                Logger.d(LOG_TAG, "isRepetitionMsg： false")

                                // HTTP/1.1 and NOTIFY messages go through both handlers.
                                // receiveReply acts only on code 200, and receiveNotify only on a
                                // known nts or st.
                                if (text.method.equals("HTTP/1.1", true) || text.method.equals("NOTIFY", true)) {
                                    receiveReply(text)
                                    receiveNotify(text)
                                } else if (text.method.equals("M-SEARCH", true)) {
                                    // An M-SEARCH whose usn contains this app's USN marker is an
                                    // app search and is ignored. Any other M-SEARCH gets a reply
                                    // only while isWifiListener is true.
                                    if (text.usn?.contains(NsdpSearchMsg.USN, false) == true) {
                                        Logger.d(LOG_TAG, "RECV APP's M-SEARCH, DO Nothing!!")
                                        return@receive
                                    } else {
                                        val ret = mAccountManager?.isWifiListener
                                        if (ret == true) {
                                            sendReciveMessage(text.sn)
                                        }
                                    }
                                }

                                val result = String(msg.data, 0, msg.length)
                                Logger.d(LOG_TAG, result)
                                if (text.model != null) {
                                    Logger.d(LOG_TAG, "dn: " + text.model?.deviceName)
                                }

                            } ?: run {
                                // No packet: recreate the socket if it is still down after a delay
                                if (!nsdpManger.isConnected) {
                                    Logger.d(LOG_TAG, "recreate Nsdp isConnected false")
                                    sleep(NsdpConstants.NSDP_RECONNECTED_DELAY)
                                    // Checks again after the delay, so a socket that came back
                                    // during the sleep is not recreated.
                                    if (!nsdpManger.isConnected) {
                                        nsdpManger.createSocket()
                                        Logger.d(LOG_TAG, "recreate Nsdp Socket")
                                        receiveReplyMsg()
                                    }
                                }
                            }
                        }
                    }

                } catch (e: IOException) {
                    // Clearing receiving lets the reconnection thread call receiveMessage again to
                    // start a new receiver. No reconnection is started after closeNsdp.
                    receiving = false
                    if (!isInterruptThread) {
                        this@NHNsdpService.startNsdpReconnectionThread()
                    }
                    e.printStackTrace()
                } catch (e: Exception) {
                    receiving = false
                    if (!isInterruptThread) {
                        this@NHNsdpService.startNsdpReconnectionThread()
                    }
                    e.printStackTrace()
                }

            }
        }
        thread.start()
    }

    fun receiveReplyMsg() {
    }

    /**
     * Adds the record built from a 200 reply, unless deviceList already holds a record whose did
     * equals the reply's usn, ignoring case. Other codes, and texts that toRecord turns into null,
     * are ignored.
     */
    fun receiveReply(text: NsdpText) {
        if (text.code == 200) {
            Logger.d(LOG_TAG, "receive time: " + System.currentTimeMillis())
            text.toRecord()?.also {
                synchronized(deviceList) {
                    val existsDeviceList = mutableListOf<NsdpRecord>()
                    deviceList.value?.also { records ->
                        for (record in records) {
                            if (record.did.equals(text.usn, true)) {
                                existsDeviceList.add(record)
                            }
                        }
                        if (existsDeviceList.count() != 0) {
                            // Leaves receiveReply from inside the synchronized block, which
                            // releases the lock without adding anything.
                            return
                        }
                    }

                    deviceList.value?.add(it)
                }
            }
        }
    }

    /**
     * Chooses the branch by nts, falling back to st when nts is null. A message with neither is
     * ignored.
     */
    private fun receiveNotify(text: NsdpText) {
        val method = text.nts ?: text.st
        val gateway = nowGateway
        method?.let {
            (application as BaseApplication).service
            when (it) {
                "nsdp:all" -> {
                    // An nsdp:all message without a usn is logged and dropped.
                    val usn = text.usn?.toLowerCase() ?: run {
                        Logger.e(LOG_TAG, "nsdp:all usn " + text.usn?.toLowerCase())
                        return
                    }
                    val myUsn = if (Build.SERIAL == null) SharePreferenceUtils.getSharePreference().getString(Constants.PREF_KEY_NID, "") else Build.SERIAL
                    // A usn equal to this device's own identity, built as in sendReciveMessage,
                    // moves the Wi-Fi import status to Notified. Any other usn is published and
                    // matched against known gateways.
                    if (usn.equals(myUsn, true)) {
                        mAccountManager?.wifiImportStatus?.onNext(WifiImportStatus.Notified)
                    } else {
                        nsdpDiscoverResult.onNext(text)

                        mAccountManager?.getGateways()?.also { gws ->
                            for (gw in gws) {
                                if (usn.equals(gw.did?.toLowerCase(), true)) {
                                    Logger.d(LOG_TAG, "Local GW :" + gw.did)
                                    gw.discoveredTime = Date().time
                                    gw.location = text.location
                                    // Without a ws value the whole method returns, so gateways
                                    // later in the list are not checked for this packet.
                                    val ws = text.ws ?: return
                                    try {
                                        // Splits ws at its last colon, so "h:9001" gives host "h"
                                        // and port 9001. A missing colon leaves host empty and
                                        // port 0, and a non-numeric port keeps the host with port
                                        // 0.
                                        val pos = ws.lastIndexOf(':')

                                        var host = ""
                                        var port = 0
                                        try {
                                            host = ws.substring(0, pos)
                                            port = ws.substring(pos + 1).toInt()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                        // Without the current gateway's key no connect is made,
                                        // and the method returns.
                                        val key = gateway?.key
                                        if (key == null) {
                                            Logger.e(LOG_TAG, "FeatureNotImplemented")
                                            return
                                        }

                                        Logger.d(LOG_TAG, "Local: ws=" + ws)

                                        if (ws.isNotEmpty()) {
                                            // Only the current gateway gets a local connect. Other
                                            // matched gateways only have their discovery time and
                                            // location updated.
                                            if (gw.did?.toLowerCase() == gateway?.did?.toLowerCase()) {
                                                // continue moves to the next gateway when the
                                                // connection for this one is already up, or is still
                                                // being opened under the same discoverNid.
                                                if ((connect.value == true || connecting)
                                                        && discoverNid?.toLowerCase() == gw.did?.toLowerCase()
                                                ) {
                                                    continue
                                                }

                                                // The connect observer in onCreate or errorHandler
                                                // clears this again, whichever reports first.
                                                connecting = true
                                                discoverNid = gw.nid
                                                Logger.d(LOG_TAG, "Will Local Connect: Nid=" + discoverNid)

                                                // Passes connect and errorHandler so the outcome
                                                // flows back into this service's flags and
                                                // observers.
                                                mAccountManager!!.net.webAPi.connectLocalSocket(
                                                    host, port,
                                                    mAccountManager!!.net.nid, key, connect, errorHandler
                                                )
                                            }

                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            }
                        }
                    }
                }
                "nsdp:alive" -> {
                    // For nsdp:alive only the current gateway is refreshed with a new discovery
                    // time and location, and then the method returns. Any other usn reaches the
                    // log below.
                    text.usn?.toLowerCase()?.also {// 局域网Gw ID
                        if (text.usn?.toLowerCase() == gateway?.did?.toLowerCase()) {
                            gateway?.apply {
                                discoveredTime = Date().time
                                location = text.location
                            }
                            val ws = text.ws ?: return
                            try {
                                val host = ws.split(":")[0]
                                val port = ws.split(":")[1].toInt()
                                val key = gateway?.key
                                if (key == null) {
                                    Logger.e(LOG_TAG, "FeatureNotImplemented")
                                    return
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            return
                        }
                    }
                    Logger.e(LOG_TAG, "nsdp:all" + gateway?.did?.toLowerCase() + "!=" + text.usn?.toLowerCase())
                }
                "nsdp:cfgDown" -> {
                    nsdpDownloadResult.onNext(text)
                }
                "nsdp:config" -> {// 匹配gw 获得gw的nid
                    // The model's nid selects the gateway, and the packet location becomes the url
                    // of that gateway's test config. The Wi-Fi import starts here only while
                    // isWifiListener is true.
                    val gwDid = text.model?.nid
                    val doc = text.location
                    gwDid?.also { did ->
                        mAccountManager?.getGateway(did)?.apply {
                            configs?.value?.also { allConfigs ->
                                allConfigs.firstOrNull { config -> config.id == NHAppConfigType.test }?.also {
                                    it.url = doc
                                    if (mAccountManager?.isWifiListener == true) {
                                        Logger.d(LOG_TAG, "Start Wifi Import")
                                        mAccountManager?.appModelGetTest(this)
                                    } else {
                                        Logger.d(LOG_TAG, "Get nsdp:config.But Wifi Import Not Called")
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    Logger.w(LOG_TAG, "ignore nts:" + it)
                }
            }
        }
    }

    /**
     * Starts a new thread only when the stored one is not alive, and gives it a name for logs.
     */
    private fun startNsdpReconnectionThread() {
        synchronized(reConnection) {
            if (reConnection == null || !reConnection.isAlive) {
                Logger.e(LOG_TAG, "startNsdpReconnectionThread()")
                Logger.d("NSDP", "startNsdpReconnectionThread()")
                reConnection = NsdpReconnectionThread()
                reConnection.name = "Nsdp Reconnection Thread"
                reConnection.start()
            }
        }
    }

    /**
     * 1、判断socket链接是否正常
     * 2、分时段去连接套机
     */
    inner class NsdpReconnectionThread : Thread() {

        /**
         * Counts every sleep over the thread's life, so each new thread starts again from the
         * shortest delay.
         */
        private var waiting: Int = 0

        override fun run() {
            Logger.d(LOG_TAG, "NsdpReconnectionThread running ....")
            Logger.d("NSDP", "NsdpReconnectionThread running ....")
            try {
                while (true) {
                    // Only In this case,the socket is normal.don't send any message.
                    if (mNsdpManager?.isConnected == true && receiving) {
                        break
                    }
                    // Waits before each attempt; waiting() returns seconds, which are turned into
                    // milliseconds for sleep.
                    sleep(waiting() * 1000.toLong())

                    Logger.d("NSDP", "Nsdp Reconnection running...")
                    if (null == mNsdpManager) {
                        Logger.d("NSDP", "NsdpReconnectionThread null == mNsdpManager")
                        mNsdpManager = NHNsdpSocketManager.getInstance()
                        sleep(2000)
                    }

                    // A down socket is closed, recreated 5 s later and checked 2 s after that. On
                    // success receiving restarts; on failure the loop repeats with a longer wait.
                    if (mNsdpManager?.isConnected == false) {
                        mNsdpManager?.closeNsdpSocket()
                        sleep(5000)

                        mNsdpManager?.createSocket()
                        sleep(2000)

                        if (mNsdpManager?.isConnected == true) {
                            Logger.d("NSDP", "Nsdp Reconnection Seccuss.")
                            // Restored, reconnect seccussly.
                            receiveMessage()
                            receiveReplyMsg()
                        } else {
                            Logger.d("NSDP", "Nsdp Reconnection Failure.")
                        }

                    } else {
                        // A socket that is up without a running receiver only needs receiving
                        // restarted. The next pass then sees both healthy and ends the thread.
                        Logger.d("NSDP", "Nsdp Reconnection Seccuss.")
                        receiveMessage()
                        receiveReplyMsg()
                        continue
                    }
                }
            } catch (e: InterruptedException) {
                // An interrupt from interruptReconnectionThread, even during a sleep, ends the
                // thread.
                Logger.d(LOG_TAG, "reconnect is interrupted ")
            }

        }

        /**
         * Increments first, then maps the count to seconds. Calls 1 to 7 give 10, calls 8 to 13
         * give 60, calls 14 to 20 give 300, and every later call gives 600. The 8th call sees 8 >
         * 7 and returns 60.
         */
        private fun waiting(): Int {
            waiting++
            return if (waiting > 20) {
                600
            } else if (waiting > 13) {
                300
            } else if (waiting > 7) {
                60
            } else 10
        }
    }

    /**
     * A packet is a repeat only when the last sn stored for the same host and nts (empty when
     * null) equals its sn. For example, sn 5 twice gives false then true, and a later 6 gives
     * false and replaces 5. A null sn is never a repeat and is never stored.
     */
    private fun isRepetitionMsg(text: NsdpText): Boolean {
        val key = "${text.host}&${text.nts ?: ""}"
        val lastSn = recviceMsgMap[key]
        val hasKey = recviceMsgMap.containsKey(key)
        return if (hasKey && text.sn.equals(lastSn)) {
            true
        } else {
            text.sn?.apply { recviceMsgMap[key] = this }
            false
        }
    }

    /**
     * Runs once after the search timeout. It assigns a copy of the collected records to
     * deviceList.value, so the Dynamic gets a new list object, and later replies add to that copy.
     */
    private inner class notifyReceiveComplete : Runnable {

        override fun run() {
            Logger.d(LOG_TAG, "notify search complete time: " + System.currentTimeMillis())
            synchronized(deviceList) {
                Logger.d(LOG_TAG, "NsdpSearchSuccess " + deviceList.value?.count())
                val list = ArrayList<NsdpRecord>()
                deviceList.value?.also {
                    list.addAll(it)
                }
                deviceList.value = list
            }
        }
    }

    /**
     * When the local socket fails, clears both connection flags so the next nsdp:all for the
     * gateway can try again, and asks the main service for a new NSDP search.
     */
    private val errorHandler = object : STOMPClient.ErrorCallBack {
        override fun error(code: Int?, reason: String?) {
            Logger.d(LOG_TAG, "Local WebSocket Fail : cod:" + code + ",reason:" + reason)
            connecting = false
            connect.value = false
            (application as BaseApplication).service.requestNsdpSearch()
        }
    }

    companion object {
        val intent: Intent
            get() = Intent(Constants.SERVICE_NAME_NSDP)
    }

}
