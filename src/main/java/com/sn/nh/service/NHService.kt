/*
 * Runs as the app's long-lived background service, tying login state, the web message-queue
 * connection and many feature interfaces together. Most operations come from the IMPL interfaces
 * it implements, which reach back to it through mService. The top-level and member subjects and
 * Dynamic values carry state between those interfaces and subscribers. onCreate wires the connect
 * and isLogin observers, the re-login trigger, VSIP setup, the servant service and the location
 * manager. STOMP errors arrive through errorHandler and become connect, isLogin or conflict
 * events, which the observers turn into reconnects, re-logins or failures on webConnectObservable.
 */
package com.sn.nh.service

import com.sn.nh.manager.NHAccountManager
import com.sn.nh.utils.Dynamic
import io.reactivex.subjects.PublishSubject
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import com.sn.nh.BaseApplication
import com.sn.nh.Logger
import com.sn.nh.db.DBManager
import com.sn.nh.gen.NHConflictInfo
import com.sn.nh.gen.NHTConfigUpdate
import com.sn.nh.ipc.VsipManager
import com.sn.nh.manager.msgTotalCount
import com.sn.nh.manager.loadMemoryAccountInfo
import com.sn.nh.manager.MyLocationManager
import com.sn.nh.manager.NHLocalManager
import com.sn.nh.manager.NHMessageManager
import com.sn.nh.manager.NHServiceManager
import com.sn.nh.manager.SharePreferenceUtils
import com.sn.nh.manager.weatherGetSuccess
import com.sn.nh.manager.WifiImportStatus
import com.sn.nh.model.NHGateway
import com.sn.nh.model.NsdpRecord
import com.sn.nh.model.NsdpText
import com.sn.nh.service.impl.mAutoConnect
import com.sn.nh.service.impl.mAutoLogin
import com.sn.nh.service.impl.IMPLACAP
import com.sn.nh.service.impl.IMPLAccount
import com.sn.nh.service.impl.IMPLColorLight
import com.sn.nh.service.impl.IMPLEngineer
import com.sn.nh.service.impl.IMPLGateway
import com.sn.nh.service.impl.IMPLGwConfig
import com.sn.nh.service.impl.IMPLGwWifi
import com.sn.nh.service.impl.IMPLHistoryData
import com.sn.nh.service.impl.IMPLHostDevice
import com.sn.nh.service.impl.IMPLIPC
import com.sn.nh.service.impl.IMPLIRStudy
import com.sn.nh.service.impl.IMPLLinkage
import com.sn.nh.service.impl.IMPLMember
import com.sn.nh.service.impl.IMPLMessage
import com.sn.nh.service.impl.IMPLModify
import com.sn.nh.service.impl.IMPLUtil
import com.sn.nh.socket.NHWebClient
import com.sn.nh.socket.STOMPClient
import com.sn.nh.socket.DO_DISCONNECT_CODE
import com.sn.nh.utils.Constants
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.MQState
import com.sn.nh.utils.openLogSwitch
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import kotlin.Pair
import org.json.JSONArray
import org.json.JSONObject

/**
 * Process-wide account manager shared with the impl files and WifiImportSubscriber;
 * notifyLoginFail refills it from loadMemoryAccountInfo when it is null or holds no gateways.
 */
var mAccountManager : NHAccountManager? = null
/**
 * Each emission starts one mAutoLogin run through the subscriber registered in onCreate.
 */
val webApiReLoginObservable : PublishSubject<Unit> = PublishSubject.create()
/**
 * Created without a value, so checks compare against true and treat unset like logged out; the
 * observer in onCreate persists each change and opens or drops the database.
 */
val isLogin : Dynamic<Boolean> = Dynamic(null)
val toastObservable : PublishSubject<String> = PublishSubject.create()

class NHService : Service(), IMPLAccount, IMPLMember, IMPLMessage, IMPLIPC, IMPLUtil, IMPLGateway, IMPLACAP
        , IMPLIRStudy, IMPLHistoryData, IMPLHostDevice, IMPLColorLight, IMPLEngineer, IMPLLinkage, IMPLModify, IMPLGwConfig
        , IMPLGwWifi {

    // Builds a fresh Intent with the service action on each access, for starting or binding this
    // service.
    companion object {
        val intent: Intent
            get() = Intent(Constants.SERVICE_NAME)
    }

    val LOG_TAG: String = NHService::class.java.canonicalName
    private val notificationBinder = NHBinder()

    internal var mMessageManager: NHMessageManager = NHMessageManager
    internal var dbManager: DBManager? = null
    internal var vsipManager: VsipManager? = VsipManager.getInstance(this)
    // Set true by a successful connect and cleared on every failure or forced disconnect, so one
    // drop after a success gets a single automatic reconnect.
    internal var canAutoConnect: Boolean = false
    internal var locationManager: MyLocationManager? = null
    private lateinit var loginDisposable: Disposable
    private var reLoginDisposable: Disposable? = null
    internal val connect: Dynamic<Boolean> = Dynamic(null)
    internal val loginRepeatObservable: PublishSubject<NHConflictInfo> = PublishSubject.create()
    internal val webConnectObservable: PublishSubject<Pair<Boolean, String?>> = PublishSubject.create<Pair<Boolean, String?>>()
    internal val localConnectObservable: PublishSubject<Pair<Boolean, String?>> = PublishSubject.create<Pair<Boolean, String?>>()
    internal val configUpdateObservable: PublishSubject<NHTConfigUpdate> = PublishSubject.create<NHTConfigUpdate>()
    internal val gwKickedObservable: PublishSubject<String?> = PublishSubject.create<String?>()
    internal val gwRemovedObservable: PublishSubject<String?> = PublishSubject.create<String?>()

    internal val deviceConfUpdateObservable: PublishSubject<String?> = PublishSubject.create<String?>()

    var wifiDispose: Disposable? = null
    internal val errorHandler: STOMPClient.ErrorCallBack = object : STOMPClient.ErrorCallBack {
        override fun error(code: Int?, reason: String?) {
            Logger.w(LOG_TAG, String.format("code:%d, body: %s", code, reason))
            if (code == MQState.LoginRepeatError.code) {
                Logger.w(LOG_TAG, "Login Repeat")
                // The conflict payload is JSON with mapTimestamp and mapDevice; if parsing fails,
                // no conflict is emitted and only the web failure below goes out.
                var msg: NHConflictInfo? = null
                try {
                    val res = JSONObject(reason)
                    val time = res.getString("mapTimestamp")
                    val device = res.getString("mapDevice")
                    msg = NHConflictInfo(time, device)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (msg != null) {
                    loginRepeatObservable.onNext(msg)
                }
                webConnectObservable.onNext(Pair(false, null))
            } else if (code == MQState.TokenNotMatchError.code || code == MQState.TokenNotFoundError.code) {
                Logger.w(LOG_TAG, "TokenNotMatch, Will ReLogin")
                // Order matters: drop the socket, mark logged out (the isLogin observer from
                // onCreate, when it fires, stores false and drops dbManager), then log in again;
                // re-login errors are only printed.
                NHWebClient.getInstance().disConnect()
                isLogin.value = false
                mAutoLogin().subscribe({}, { it.printStackTrace() }, {})
            } else if (code == DO_DISCONNECT_CODE) {
                Logger.e("=====", "CanAutoConnect FALSE3!!!")
                // Cleared before connect changes, so the connect observer takes its no-reconnect
                // branch and reports failure instead of calling mAutoConnect.
                canAutoConnect = false
                connect.value = false

            } else {
                Logger.w(LOG_TAG, "Unknown Connect-Fail. code = $code; reason = $reason")
                // For other codes, whether the link is retried depends on canAutoConnect, as
                // handled by the connect observer in onCreate.
                connect.value = false
            }

        }
    }

    override val mService: NHService
        get() = this

    override fun onCreate() {
        mMessageManager.service = this

        // Acts only while logged in. Worked case: after a success canAutoConnect is true, so the
        // next false calls mAutoConnect and clears the flag; if that attempt also fails, the flag
        // is already false and webConnectObservable gets (false, null) instead of another retry.
        connect.observable.subscribe {
            Logger.d(LOG_TAG, "NHServer's Connect : $it")
            if (isLogin.value == true) {
                if (it) {
                    Logger.d(LOG_TAG, "Connect Success")
                    Logger.e("=====", "CanAutoConnect SUCCESS!!!")
                    canAutoConnect = true
                    vsipManager?.requestAddAccount()
                    webConnectObservable.onNext(Pair(true, null))
                } else {
                    Logger.w(LOG_TAG, "Connect Fail -- Start ReConnect:$canAutoConnect --- ${isLogin.value}")
                    if (canAutoConnect && isLogin.value == true) {
                        Logger.w(LOG_TAG, "Auto Connect")
                        mAutoConnect()
                    } else {
                        Logger.w(LOG_TAG, "Connect Fail")
                        webConnectObservable.onNext(Pair(false, null))
                    }
                    Logger.e("=====", "CanAutoConnect FALSE1!!!")
                    canAutoConnect = false
                }
            } else {
                Logger.d(LOG_TAG, "Connect Fail -- Logout, Do Nothing")
            }

        }
        // Persists the login flag with commit, which writes synchronously, then opens the database
        // for the stored NID on login or drops the reference on logout.
        loginDisposable = isLogin.observable.subscribe {
            Logger.d(LOG_TAG, if (it) "Login Success" else "Logout! Free DB")
            val pref = SharePreferenceUtils.getSharePreference()
            pref.edit().putBoolean(Constants.PREF_KEY_LOGIN, it).commit()
            if (it) {
                val nid = pref.getString(Constants.PREF_KEY_NID, "")
                dbManager = DBManager.getInstance(this, nid)

            } else {
                dbManager = null
            }
        }

        // A re-login request from anywhere in the app starts mAutoLogin; its errors are printed
        // and otherwise ignored.
        reLoginDisposable = webApiReLoginObservable.subscribe {
            mAutoLogin().subscribe({}, { e -> e.printStackTrace() }, {})
        }


        vsipManager?.vSipInit()

        NHServiceManager.getInstance(this)?.startServantService()

        locationManager = MyLocationManager.getInstance(this)

    }

    // Same-process clients get NHBinder and call the service directly through it.
    override fun onBind(intent: Intent): IBinder? {
        return notificationBinder
    }

    // isLogin and webApiReLoginObservable are top-level and outlive the service, so their
    // subscriptions are disposed here to release this instance.
    override fun onDestroy() {
        reLoginDisposable?.dispose()
        loginDisposable.dispose()
        super.onDestroy()
    }

    override fun onRebind(intent: Intent) {
    }

    // Returning true makes the system call onRebind when a client binds again after all clients
    // have unbound.
    override fun onUnbind(intent: Intent): Boolean {
        return true
    }

    // The base onStartCommand calls this, so every start request also starts the VSIP engine.
    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
        vsipManager?.vsipEngineStart()
    }

    // Each start broadcasts ACTION_SMART_SERVICE_START; START_STICKY asks the system to recreate
    // the service after it is killed.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val stickyIntent = Intent(com.sn.nh.utils.Constants.ACTION_SMART_SERVICE_START)
        this.sendBroadcast(stickyIntent)
        return Service.START_STICKY
    }

    val nowGateWay: Dynamic<NHGateway>?
        get() {
            return mAccountManager?.nowGateway
        }

    fun getGatewayByNid(nid: String?): NHGateway? {
        return mAccountManager?.getGateway(nid)
    }

    val gateWayList: Dynamic<ArrayList<NHGateway>>?
        get() {
            return mAccountManager?.gateways
        }


    // Stops WifiImportSubscriber from forwarding statuses by clearing the flag it checks, then
    // disposes its status subscription.
    fun exitWifiListener() {
        mAccountManager?.isWifiListener = false
        wifiDispose?.dispose()
    }

    fun subscribeWifiImportListener(nid: String?): Observable<WifiImportStatus> {
        return Observable.create { emit ->
            mAccountManager?.isWifiListener = true
        }
    }

    fun requestNsdpResultObserver(): PublishSubject<NsdpText> {
        return nsdpDiscoverResult
    }

    fun requestNsdpSearch() {
        NHLocalManager.getInstance(this).searchNum = 1
        NHLocalManager.getInstance(this).requestNsdpSearch()
    }


    // Null when BaseApplication returns no NSDP service or that service has no device list.
    fun subscribeNsdpResult(): Observable<ArrayList<NsdpRecord>>? {
        return (this.application as BaseApplication).getNsdpService()?.deviceList?.observable
    }

    // Joins name and code with a dot; for example, versionName 2.1.0 and versionCode 37 give
    // 2.1.0.37.
    fun getVersionName(): String {
        val packageManager: PackageManager = applicationContext.packageManager;
        val packInfo = packageManager.getPackageInfo(applicationContext.packageName, 0)
        return packInfo.versionName + "." + packInfo.versionCode;
    }

    // Reports the failure with its message. If no account manager exists, or its gateway list is
    // null or empty, it then reloads account info from memory.
    fun notifyLoginFail(msg: String?) {
        webConnectObservable.onNext(Pair(false, msg))
        if ((mAccountManager == null)
                || (mAccountManager?.gateways?.value == null || mAccountManager?.gateways?.value?.size == 0)) {
            mAccountManager = loadMemoryAccountInfo(this)
        }
    }

    fun subscribeToastObservable(): PublishSubject<String> {
        return toastObservable
    }

    fun getTotalMsgCount(): Dynamic<Int> {
        return msgTotalCount
    }

    // Stores speed as a string and colors as a JSON array; for example, two colors with v 4 give
    // speed "4" plus a two-element color array, which decodeColorLightColorful turns back into the
    // list and 4.
    fun encodeColorLightColorful(colors: MutableList<String>, v: Int): String {
        val resultObject = JSONObject()
        resultObject.put(DBConstants.COLOR_LIGHT_CMD_SPEED, v.toString())
        resultObject.putOpt(DBConstants.COLOR_LIGHT_CMD_COLOR, JSONArray(colors))
        return resultObject.toString()
    }

    // An empty string yields an empty list and speed 0; malformed JSON, missing keys or a
    // non-numeric speed throw instead.
    fun decodeColorLightColorful(cmdStr: String): Pair<ArrayList<String>, Int> {
        if (cmdStr.isEmpty()) {
            return Pair(ArrayList<String>(), 0)
        } else {
            val json = JSONObject(cmdStr)
            val speed = Integer.parseInt(json.getString(DBConstants.COLOR_LIGHT_CMD_SPEED))
            val colors: ArrayList<String> = ArrayList<String>()
            val colorJson = json.getJSONArray(DBConstants.COLOR_LIGHT_CMD_COLOR)
            for (i in 0..colorJson.length() - 1) {
                colors.add(colorJson.get(i).toString())
            }
            return Pair(colors, speed)
        }
    }

    fun openLogSwitch() {
        openLogSwitch(this)
    }

    // Runs the location and weather lookup on its own Looper thread. weatherGetSuccess is null
    // while it runs, true once all three calls return, and false if any of them throws.
    internal fun updateWeather() {
        object : Thread() {
            override fun run() {
                try {
                    Looper.prepare()
                    weatherGetSuccess = null
                    locationManager?.initLocation()
                    locationManager?.getAddress()
                    locationManager?.getWeatherFromAddress()
                    weatherGetSuccess = true
                    Looper.loop()//让线程循环运行起来
                } catch (e: Exception) {
                    weatherGetSuccess = false
                    e.printStackTrace()
                }
            }
        }.start()
    }

    inner class NHBinder : Binder() {

        val nhService: NHService
            get() = this@NHService
    }


}
