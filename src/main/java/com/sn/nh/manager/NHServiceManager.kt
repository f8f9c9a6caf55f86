/*
 * Wraps a Context to start and stop the app's three services with package-scoped intents, and on
 * construction stores the app's version code and name in the main shared preferences. Instances
 * come from getInstance, and SharePreferenceUtils.setApplication must have run before that call
 * because init writes preferences. Starts are deferred, either by a 100 ms handler post or on a
 * new thread, while stops run at once on the caller's thread.
 */
package com.sn.nh.manager

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.sn.nh.Logger
import com.sn.nh.service.NHNsdpService
import com.sn.nh.service.NHServantService
import com.sn.nh.service.NHService
import com.sn.nh.utils.Constants
import java.util.Properties

class NHServiceManager private constructor(private val context: Context) {

    private var props: Properties? = null
    private var callbackActivityPackageName: String? = null
    private var callbackActivityClassName: String? = null

    init{

        // Only an Activity context records the callback package and class names; any other context
        // leaves both null.
        if (context is Activity) {
            callbackActivityPackageName = context.packageName
            callbackActivityClassName = context.javaClass.name
        }
        //更新当前APP Version-Info
        var versionCode = 0
        var versionName = "";
        val manager = context.packageManager
        // If the package lookup fails, the stack trace is printed and the defaults 0 and an empty
        // name are stored instead.
        try {
            val packinfo = manager.getPackageInfo(context.packageName, 0)
            versionCode = packinfo.versionCode
            versionName = packinfo.versionName
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Throws NullPointerException when SharePreferenceUtils has no context yet; commit writes
        // synchronously, and the log line appears only when it reports success.
        val edit = SharePreferenceUtils.getSharePreference().edit();
        if (edit.putInt(Constants.PACKAGE_VERSIONCODE,versionCode).putString(Constants.PACKAGE_VERSIONNAME,versionName).commit()){
            Logger.d(LOGTAG, "Update APP Version-Info")
        }
    }

    /*启动服务*/
    fun startService() {
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread; the start runs 100 ms later and any failure is
        // only printed.
        Handler().postDelayed({
            try {
                val intent = NHService.intent
                intent.setPackage(this.context.packageName)
                this.context.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 100)
    }
    fun startNsdpService() {
        // Each call spawns a new thread; an exception from startService is caught on that thread
        // and printed, never reaching the caller.
        val serviceNSDPThread = Thread {
            try {
                val intent = NHNsdpService.intent
                intent.setPackage(this.context.packageName)
                this.context.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        serviceNSDPThread.start()

    }
    fun startServantService() {
        val serviceServantThread = Thread {
            try {
                val intent = NHServantService.intent
                intent.setPackage(this.context.packageName)
                this.context.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        serviceServantThread.start()
    }
    /*停止服务*/
    fun stopService() {
        // Unlike the starts, stops run synchronously with no try-catch, so any exception from
        // stopService reaches the caller.
        val intent = NHService.intent
        intent.setPackage(this.context.packageName)
        this.context.stopService(intent)
    }

    fun stopNsdpService() {
        val intent = NHNsdpService.intent
        intent.setPackage(this.context.packageName)
        this.context.stopService(intent)
    }
    fun stopServantService() {
        val intent = NHServantService.intent
        intent.setPackage(this.context.packageName)
        this.context.stopService(intent)
    }
    companion object {
        // 从不赋值，getInstance 每次都新建实例
        private val serviceManager: NHServiceManager? = null
        private val LOGTAG = NHServiceManager::class.java.canonicalName

        fun getInstance(context: Context?): NHServiceManager? {
            if(context == null){
                return null
            }
            return serviceManager ?: NHServiceManager(context)
        }
    }

}
