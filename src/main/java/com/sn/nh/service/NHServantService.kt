/*
 * Keeps a foreground watchdog service running. On each system time tick it restarts NHService or
 * itself if either is missing from the running services, refreshes the web session when it nears
 * expiry, and retries a failed weather fetch. onStartCommand puts the service in the foreground
 * with a default Notification. On API 18 or later it also starts the service named by
 * SERVICE_NAME_SERVANT_BACK. The receiver registered in onCreate drives all the periodic work.
 */
package com.sn.nh.service

import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.sn.nh.BaseApplication
import com.sn.nh.Logger
import com.sn.nh.gen.refreshWebSession
import com.sn.nh.manager.isWeatherGetSuccess
import com.sn.nh.service.impl.sessionRefreshTime
import com.sn.nh.service.impl.sessionTimeOut
import com.sn.nh.utils.Constants
import com.sn.nh.utils.subscribeNone
import com.sn.nh.web.WebApi

import java.util.Date

private val LOG_TAG = NHServantService::class.java.simpleName
private var DAEMON_SERVICE_ID = -6666

class NHServantService : Service() {

    companion object {
        val intent:Intent
            get() = Intent(Constants.SERVICE_NAME_SERVANT)

        /**
         * Each start makes this service foreground under the shared DAEMON_SERVICE_ID and then
         * stops it in the same call.
         */
        class DaemonInnerService : Service() {
            override fun onCreate() {
                Logger.i(LOG_TAG, "DaemonInnerService -> onCreate")
                super.onCreate()
            }

            override fun onBind(intent: Intent?): IBinder {
                // Binding is not supported, so any bind to this service throws.
                throw UnsupportedOperationException("OnBind Error")
            }

            override fun onStartCommand(
                intent: Intent?,
                flags: Int,
                startId: Int
            ): Int {
                Logger.i(LOG_TAG, "DaemonInnerService -> onStartCommand")
                startForeground(DAEMON_SERVICE_ID, Notification())
                //使用_ID相同的Notify覆盖提示，让用户无感觉
                stopSelf()
                return super.onStartCommand(intent, flags, startId)
            }

            override fun onDestroy() {
                Logger.i(LOG_TAG, "DaemonInnerService -> onDestroy")
                super.onDestroy()
            }
        }
    }

    inner class MyBroadcastReceiver : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only ACTION_TIME_TICK is handled. The system sends it once a minute, and only to
            // receivers registered at runtime.
            if(intent?.action.equals(Intent.ACTION_TIME_TICK)) {
                Logger.d(LOG_TAG, "==========I'm Servant========")
                var nhServiceRunning = false
                var servantRunning = false
                val mAm = BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // On newer Android versions getRunningServices lists only the caller's own
                // services, which covers both services checked here.
                val mList = mAm.getRunningServices(Integer.MAX_VALUE)

                for (info in mList) {
                    if (NHService::class.java.name == info.service.className) {
                        nhServiceRunning = true
                    }
                }
                for (info in mList) {
                    if (NHServantService::class.java.name == info.service.className) {
                        servantRunning = true
                    }
                }
                // Each missing service is started with an explicit intent. Both checks, the
                // session check and the weather check run on every tick.
                if(!nhServiceRunning) {
                    Logger.d(LOG_TAG,"No NHService ,Start it")
                    val i = Intent(context,NHService::class.java)
                    context?.startService(i)
                }
                if(!servantRunning) {
                    Logger.d(LOG_TAG,"No NHServantService ,Start it")
                    val i = Intent(context,NHServantService::class.java)
                    context?.startService(i)
                }
                checkSession()
                checkWeather()
            }
        }
    }

    private fun checkWeather() {
        // Asks for weather only while isWeatherGetSuccess is false.
        if(isWeatherGetSuccess == false) {
            mAccountManager?.mService?.updateWeather()
        }
    }

    fun checkSession() {
        val curTime = Date()
        // Converts elapsed ms to seconds and compares them with sessionTimeOut minus 7200. With
        // sessionTimeOut 86400, a refresh happens once more than 79200 s have passed.
        if((curTime.time - sessionRefreshTime)/1000 > sessionTimeOut - 60*60*2) {
            Logger.d(LOG_TAG,"Web Session Out Time, Refresh It")
            // Stores the timestamp before the request, so a failed refresh is not retried until
            // the window passes again.
            sessionRefreshTime = Date().time
            WebApi.refreshWebSession().subscribeNone()
        }
    }

    override fun onCreate() {
        // ACTION_TIME_TICK reaches only receivers registered in code, so the receiver is set up
        // when the service is created.
        val intentFilter = IntentFilter(Intent.ACTION_TIME_TICK)
        val receiver = MyBroadcastReceiver()
        registerReceiver(receiver,intentFilter)
    }

    override fun onDestroy() {
        val newIntent = Intent(Constants.ACTION_SERVANT_SERVICE_DESTORY)
        sendBroadcast(newIntent)
        super.onDestroy()

    }

    override fun onBind(intent: Intent?): IBinder {
        return notificationBinder
    }

    override fun onRebind(intent: Intent) {
    }

    override fun onUnbind(intent: Intent): Boolean {
        //一定要返回true
        return true
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        Logger.i(LOG_TAG,"NHServantService->onStartCommand")
        // Goes foreground under DAEMON_SERVICE_ID, then starts the helper service and broadcasts
        // the start. START_STICKY asks the system to restart the service after its process is
        // killed.
        startForeground(DAEMON_SERVICE_ID,Notification())
        //使用_ID相同的Notify覆盖提示，让用户无感觉
        if (Build.VERSION.SDK_INT >= 18) {
            val innerIntent = Intent(Constants.SERVICE_NAME_SERVANT_BACK)
            // setPackage turns the action intent into an explicit one for this app, which
            // startService requires from Android 5.0 on.
            innerIntent.setPackage(packageName)
            startService(innerIntent)
        }
        val newIntent = Intent(Constants.ACTION_SERVANT_SERVICE_START)
        sendBroadcast(newIntent)
        return Service.START_STICKY
    }

    /**
     * Bound clients reach this instance directly through getServantService.
     */
    private val notificationBinder = ServantBind()

    inner class ServantBind : Binder()
    {
        fun getServantService():NHServantService {
            return this@NHServantService
        }
    }
}
