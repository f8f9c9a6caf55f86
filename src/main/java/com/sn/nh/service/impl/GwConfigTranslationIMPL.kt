package com.sn.nh.service.impl

import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.gen.ZigbeeWhite
import com.sn.nh.gen.getZigbeeWhiteList
import com.sn.nh.gen.uploadZigbeeWhiteList
import com.sn.nh.manager.toMD5
import com.sn.nh.service.NHService
import com.sn.nh.service.getMAccountManager
import com.sn.nh.service.getNsdpDiscoverResult
import com.sn.nh.service.getNsdpDownloadResult
import com.sn.nh.utils.Constants
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.NHError
import com.sn.nh.utils.getGwConfigFolderPath
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToList
import com.sn.nh.utils.service.WifiUtils
import com.sn.nh.utils.subscribeNone
import com.sn.nh.web.WebApi
import com.sn.nh.web.WebApiMethod
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/* ====== API ====*/

private var discoverDisposable: Disposable? = null
private var httpServer: GwConfigHttpServer? = null
private var LOG_TAG = "GwConfigTranslate"
private var PORT_HTTP_SERVER = 5566

fun NHService.mSetZigbeeEnable(sn: String?): Observable<Unit> {
    return Observable.create { emitter: ObservableEmitter<Unit> ->
        if (sn == null) {
            // A null serial ends the flow with an error before any network work; the same guard
            // opens every public function below.
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // The gateway must already be known to the account manager and have a location, which
        // serves as the base URL for the request.
        val gw = getMAccountManager()?.getGateway(sn)
        val api = gw?.location
        if (null != api) {
            Logger.e("=====", "Set Zigbee Enable:$api")
            WebApi.setZigbeeEnable(api).lineTo(emitter)
        } else {
            // With no known location, an NSDP search is started so that a later retry may find the
            // gateway, but this call still fails at once with the serial in the message.
            requestNsdpSearch()
            emitter.onError(NHError(String.format(getString(R.string.error_msg_connect_gw), sn)))
        }
    }
}

fun NHService.mUploadZigbeeList( sn: String?, zigbeeWhite: Array<ZigbeeWhite>?): Observable<Unit> {
    return Observable.create { emitter: ObservableEmitter<Unit> ->
        if (sn == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // Only the serial is checked; a null whitelist array is passed on to the upload unchanged.
        WebApi.uploadZigbeeWhiteList(  sn,zigbeeWhite).lineTo(emitter)
    }
}

fun NHService.mGetZigbeeList(sn: String?): Observable<List<ZigbeeWhite>> {
    return Observable.create { emitter: ObservableEmitter<List<ZigbeeWhite>> ->
        if (sn == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // A null list in the response becomes an empty list, so subscribers never receive null.
        WebApi.getZigbeeWhiteList(sn).lineToList(emitter) { it?.toMutableList() ?: mutableListOf() }
    }
}



/**
 * Emits states in the order Ready, DownConfig, SearchGw, StartHttp, NotifyDown, then Complete or
 * OutTime. It downloads the config, waits for the gateway to show up by serial, serves the file
 * over a local HTTP server, tells the gateway where to fetch it, and then waits up to 60 seconds
 * for proof that the gateway took it.
 */
fun NHService.mStartUpdateGwConf(sn: String?): Observable<GwConfigSwitchState> {
    return Observable.create { emitter: ObservableEmitter<GwConfigSwitchState> ->
        if (sn == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }


        Logger.d(LOG_TAG, "Start Gw Config Update.")

        //Down
        emitter.onNext(GwConfigSwitchState.Ready)
        Logger.d(LOG_TAG, "Start Down Gw-Config")
        val downLoadUrl = String.format(Constants.GATEWAY_CONFIG_DOWNLOAD_URL, sn)
        val folderPath = getGwConfigFolderPath(this, sn)
        val confFileName = DBConstants.FILE_NAME_GW_CONFIG.toMD5()
        val confFile = File(folderPath, confFileName)
        // Stays null when the download response carries no version entry; in that case only the
        // MD5 check at completion can match.
        var confVersion: String? = null
        WebApi.getInstance().requestDownloadFile(downLoadUrl, folderPath.path, DBConstants.FILE_NAME_GW_CONFIG, false).subscribeOn(Schedulers.io())
                .subscribe({
                    Logger.d(LOG_TAG, "Downloading GW-Config: $it")
                }, {
                    // A download failure ends the whole flow with that error, after only Ready has
                    // been emitted.
                    emitter.onError(it)
                }, {
                    // The response extension is split on ';' and the last segment starting with
                    // "version=" wins, so "a=1;version=2.3" gives "2.3". Segments are not trimmed,
                    // so " version=2.3" with a leading space would not match.
                    WebApi.getLastDownResponseExtension()?.apply {
                        split(";").forEach {
                            if (it.startsWith("version=")) {
                                Logger.d(LOG_TAG, "Downloading GW-Config")
                                confVersion = it.removePrefix("version=")
                            }
                        }
                    }

                    Logger.d(LOG_TAG, "Download Gw-Config Success $confVersion.")

                    emitter.onNext(GwConfigSwitchState.DownConfig)


                    Logger.d(LOG_TAG, "Start Search Gw...(Now Should Change Wifi To GW)")



                    // searchGw blocks its thread in a sleep loop until the gateway is found, so it
                    // runs on its own new thread rather than the download thread. It ends when this
                    // flow is disposed, or with OutTime when no gateway is found within 60 seconds.
                    emitter.setDisposable(searchGw(sn!!, this).subscribeOn(Schedulers.newThread()).timeout(60, TimeUnit.SECONDS).subscribe({
                        // it is the gateway location from searchGw; it becomes the base URL of the
                        // notify request below.
                        Logger.d(LOG_TAG, "Search GW Success: $it")
                        emitter.onNext(GwConfigSwitchState.SearchGw)
                        Logger.d(LOG_TAG, "Start Http Server.")
                        try {
                            // Any server left over from an earlier run is stopped before a new one
                            // is built on the same port. If the constructor throws, the flow
                            // errors and no later state is sent.
                            httpServer?.stop()
                            httpServer = GwConfigHttpServer(this, PORT_HTTP_SERVER)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            emitter.onError(e)
                            return@subscribe
                        }


                        //Start Http Service
                        emitter.onNext(GwConfigSwitchState.StartHttp)

                        // This checksum of the downloaded file is what the gateway is told to
                        // expect, and it is compared later with the MD5 the gateway reports in
                        // discovery.
                        val confMd5 = confFile.toMD5()
                        val ip = WifiUtils.getWifiUtils(this).ipAddr
                        val gwConfig = "$ip:$PORT_HTTP_SERVER/getConfig"


                        //Set up the gateway
                        WebApi.notifyGwConfigUpdate(it, gwConfig, confMd5, confVersion).subscribeNone()
                        // NotifyDown is sent as soon as the notify request is started, not after
                        // the gateway has answered.
                        emitter.onNext(GwConfigSwitchState.NotifyDown)


                        //Complete
                        var isComplete = false
                        // lock and isComplete are shared by the three finishing paths (download
                        // result, matching discovery and the 60 s timer), so that the timer does
                        // not report OutTime after success.
                        val lock = Any()
                        // Any NSDP download result counts as completion; its content is not
                        // checked.
                        val downloadSuccess = getNsdpDownloadResult().subscribe({
                            synchronized(lock) {
                                if (!isComplete) {
                                    isComplete = true
                                    emitter.onNext(GwConfigSwitchState.Complete)
                                    httpServer?.stop()
                                    emitter.onComplete()
                                }
                            }
                        })

                        val discoverSuccess = getNsdpDiscoverResult().subscribe({
                            // A discovery completes the flow when the reported MD5 equals confMd5,
                            // or when both versions are present and equal.
                            if (confMd5 == it.model?.md5 || (confVersion != null && confVersion == it.model?.confVer)) {
                                synchronized(lock) {
                                    isComplete = true
                                    emitter.onNext(GwConfigSwitchState.Complete)
                                    httpServer?.stop()
                                    emitter.onComplete()
                                }
                            }
                        })

                        // Twelve ticks at 0, 5, …, 55 seconds keep NSDP searches going across the
                        // whole 60-second wait.
                        val searchTicker = Observable.interval(0, 5000, TimeUnit.MILLISECONDS).take(12).subscribe {
                            mService.requestNsdpSearch()
                        }


                        // The timer fires at 60 seconds even after success, and only then are the
                        // three listeners disposed, so they stay subscribed until that point.
                        Observable.timer(60, TimeUnit.SECONDS).subscribe {
                            synchronized(lock) {
                                if (!isComplete) {
                                    emitter.onNext(GwConfigSwitchState.OutTime)
                                    httpServer?.stop()
                                    emitter.onComplete()
                                }

                                if (!downloadSuccess.isDisposed) downloadSuccess.dispose()
                                if (!discoverSuccess.isDisposed) discoverSuccess.dispose()
                                if (!searchTicker.isDisposed) searchTicker.dispose()
                            }
                        }
                    }, {
                        // A failed search, including the 60-second timeout, is reported as OutTime
                        // with a normal completion rather than as an error.
                        emitter.onNext(GwConfigSwitchState.OutTime)
                        emitter.onComplete()
                    }))
                })


    }
}

/**
 * Emits the location of the first NSDP discovery whose nid equals gwNid, then completes.
 */
private fun searchGw(gwNid: String, service: NHService): Observable<String> {
    return Observable.create { emitter: ObservableEmitter<String> ->

        discoverDisposable.run {
            // discoverDisposable is shared at file level; the listener from a previous search is
            // disposed so that only one search listener is active.
            if (this != null && !isDisposed) {
                dispose()
            }
        }

        // Cleared by the discover callback and read by the loop below, so the loop stops within
        // about one 5-second sleep after a match.
        var isSearch = true
        discoverDisposable = getNsdpDiscoverResult().subscribe {
            Logger.d(LOG_TAG, "Discover Nid: ${it.model?.nid}.Location:${it.location}")
            val nid = it.model?.nid
            val location = it.location
            if (null != nid && null != location && nid == gwNid) {
                emitter.onNext(location)
                isSearch = false
                emitter.onComplete()
            }
        }

        // Repeats the NSDP search every 5 seconds until the discover listener clears isSearch or
        // the subscriber disposes; interruptions of the sleep are ignored.
        while (isSearch && !emitter.isDisposed) {
            service.requestNsdpSearch()
            try {
                Thread.sleep(5000)
            } catch (e: Exception) {
            }
        }

    }
}

/**
 * Only non-null fields are written, and confVersion goes under the key "version". For example,
 * (url, "abc", null) gives {"confUrl":url,"confMd5":"abc"}. A null model throws instead.
 */
fun JsonUtil.Companion.encodeSetConfigUpdateP(model: SetConfigUpdateP?): Any {
    if (null == model) throw NullPointerException("SetConfigUpdateP is null")
    val obj = JSONObject()

    model.confUrl?.run {
        obj.put("confUrl", this)
    }

    model.confMd5?.run {
        obj.put("confMd5", this)
    }

    model.confVersion?.run {
        obj.put("version", this)
    }

    return obj
}

/**
 * Posts to /setZigbee on the gateway base URL with no body and no authentication.
 */
fun WebApi.Companion.setZigbeeEnable(baseUrl: String?): Observable<Unit> {
    return instance.request(WebApiMethod.POST,baseUrl, "/setZigbee", isJsonIO = false,isNeedAuth = false)
}
private fun WebApi.Companion._setConfigUpdate(baseUrl: String?,model: SetConfigUpdateP?): Observable<Unit> {
    // The JSON object is sent as a string body while isJsonIO is false.
    return instance.request(WebApiMethod.POST,baseUrl,
            "/setConfig",
            JsonUtil.encodeSetConfigUpdateP(model).toString(), isJsonIO = false, isNeedAuth = false)
}

fun WebApi.Companion.notifyGwConfigUpdate(baseUrl: String?,confUrl: String?,confMd5: String?,version: String?): Observable<Unit> {
    // The arguments map to SetConfigUpdateP positionally, in the order confUrl, confMd5, version.
    return _setConfigUpdate(baseUrl, SetConfigUpdateP(confUrl, confMd5, version))
}
