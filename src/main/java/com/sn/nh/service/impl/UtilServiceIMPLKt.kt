/*
 * Provides NHService helpers for resetting a view PIN, checking and loading cached images,
 * checking the app version and downloading update APKs. Image calls resolve a gateway (given nid
 * or the current one) and a config type, looking first in messageIconAddrMap under "nid-addr",
 * then at the gateway's current config, then clouder. Cached images are named by the MD5 of the
 * whole addr inside a per-type folder; test configs first try a local resource file. Version
 * checks store the running version in the DB profile, publish the server version to nAppVersion
 * and start a silent Wi-Fi APK download. Both APK paths share downloadMap, so a version that is
 * already downloading is not started twice.
 */
package com.sn.nh.service.impl

import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.db.DBProfile
import com.sn.nh.db.FetchAble
import com.sn.nh.db.fetchModel
import com.sn.nh.db.writeDaoSession
import com.sn.nh.gen.AppVersion
import com.sn.nh.gen.BDPanelDevice
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.getAppVersionInfo
import com.sn.nh.gen.requestResetViewPin
import com.sn.nh.manager.messageIconAddrMap
import com.sn.nh.manager.toMD5
import com.sn.nh.model.NHGateway
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.Constants
import com.sn.nh.utils.Dynamic
import com.sn.nh.utils.NHError
import com.sn.nh.utils.NeutralRes
import com.sn.nh.utils.checkImgUseful
import com.sn.nh.utils.getImageFolderPath
import com.sn.nh.utils.getUpdateAPKFolderPath
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToNext
import com.sn.nh.utils.service.WifiUtils
import com.sn.nh.web.WebApi
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlin.Pair
import kotlin.Unit

private val LOG_TAG = IMPLUtil::class.java.canonicalName

/**
 * Latest server version found by mVersionCheck; it is set only when the reply has both a version
 * and a url.
 */
@JvmField
internal var nAppVersion = Dynamic<AppVersion>(null)

/**
 * Download progress from 0 to 1, keyed by version string. An entry means that version is
 * downloading; it is added before the request starts and removed on error or completion.
 */
var downloadMap = HashMap<String, Dynamic<Float>>()


/**
 * 蓝牙设备
 */
val bdDeviceMap = HashMap<String, BDPanelDevice>()

/**
 * 即时推送方法
 */
val neutralObservable = PublishSubject.create<Pair<String, NHAppConfigType>>()

/**
 * 临时资源URL
 */
val neutralMap = HashMap<String, NeutralRes>()

/**
 * Gives null when mAccountManager is null.
 */
internal fun getNowGateway(): NHGateway? {
    return mAccountManager?.getNowGateway()
}

/**
 * A null nid returns null without asking the account manager.
 */
private fun findGateway(nid: String?): NHGateway? {
    return if (nid != null) mAccountManager?.getGateway(nid) else null
}

/**
 * 修改视角密码
 */
fun NHService.mResetViewPin(nid: String?, seq: Array<NHControlPointModel>?, pinVal: String?): Observable<Unit> {
    // Validation runs inside create, so bad input reaches the subscriber as onError rather than
    // being thrown; a blank PIN counts as missing.
    return Observable.create<Unit> { emitter ->
        if (nid == null || seq == null || pinVal == null || pinVal.isBlank()) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // Only the first control point's address is sent; an empty array passes a null address.
        WebApi.requestResetViewPin(nid, seq.firstOrNull()?.address, pinVal) lineTo emitter
    }
}

/**
 * Returns true only when a usable image file is present. A damaged cached file is deleted, so the
 * answer becomes false.
 */
fun NHService.mIsImageExist(nid: String? = null, addr: String?): Boolean {
    val targetNid = nid ?: getNowGateway()?.nid
    val targetGateway = findGateway(targetNid)
    val nowKey = "$targetNid-$addr"
    // Example: nid "g1" and addr "lib:a.png" give the key "g1-lib:a.png"; without a map entry or
    // gateway, the type falls back to clouder.
    val targetType = when {
        messageIconAddrMap.containsKey(nowKey) -> messageIconAddrMap[nowKey]
        targetGateway != null -> {
            targetGateway.currentConfig?.value?.id
                    ?: NHAppConfigType.clouder
        }
        else -> NHAppConfigType.clouder
    }
    // A null addr, nid or mapped type gives false without touching the disk.
    return if (addr != null && targetType != null && targetNid != null) {
        val folder = getImageFolderPath(this, targetNid, targetType)
        //如果是 test ，从本地获取
        if (targetType == NHAppConfigType.test) {
            // For test, the local resource file wins; if it is missing, the MD5-named cache file
            // is checked instead.
            val file = getLocalTestFile(targetGateway, folder, addr)
            return if (file.exists()) {
                true
            } else {
                val fileName = addr.toMD5()
                val f: File = File(folder, fileName)
                // 检测如果不能加载显示，删除此图片
                if (!checkImgUseful(f.path)) {
                    val deleted = f.delete()
                    Logger.w(LOG_TAG, "Image is Bad!!! path: ${f.path}, Will Delete It,del result -> $deleted")
                }
                f.exists()
            }
        } else {
            val fileName = addr.toMD5()
            val f: File = File(folder, fileName)
            // This is the same path as f; the delete inside apply removes the file that exists()
            // then checks.
            File(folder, fileName).apply {
                // 检测如果不能加载显示，删除此图片
                if (!checkImgUseful(f.path)) {
                    val deleted = delete()
                    Logger.w(LOG_TAG, "Image is Bad!!! path: ${f.path}, Will Delete It,del result -> $deleted")
                }
            }.exists()
        }
    } else {
        false
    }
}

/**
 * Builds folder/<last segment of the test config's local cus or lib path>/<text after the first
 * colon>. Example: addr "cus:img/a.png" with localCusPath "/data/res/cus/" gives
 * folder/cus/img/a.png.
 */
fun getLocalTestFile(gateway: NHGateway?, folder: File, addr: String): File {
    val fileFir = if (addr.startsWith("cus")) {
        gateway?.configs?.value?.firstOrNull { it.id == NHAppConfigType.test }?.appModel?.resourceUrl?.localCusPath?.value
    } else {
        gateway?.configs?.value?.firstOrNull { it.id == NHAppConfigType.test }?.appModel?.resourceUrl?.localLibPath?.value
    }
    // With limit 2 any later colons stay in the second part ("lib:a:b" gives "a:b"); an addr
    // without a colon yields an empty name.
    val fileSec = if (addr.split(":", limit = 2).size > 1) {
        addr.split(":", limit = 2)[1]
    } else {
        ""
    }
    val fileName = "${fileFir?.split("/")?.filter { it.isNotEmpty() }?.lastOrNull()}/$fileSec"
    val file = File(folder, fileName)
    Logger.d(LOG_TAG, "Get Local-file:$addr ----> ${file.path} ----> exist:${file.exists()}")
    return file
}

/**
 * 整合图片加载方法，使用单独 Service 封装
 */
fun NHService.mLoadImageView(nid: String? = null, addr: String?, isEdit: Boolean? = false): Observable<String> {
    // Emits exactly one local file path and completes, or fails. A cache miss triggers a download,
    // and the path is emitted once it finishes.
    return Observable.create<String> { emitter ->
        val targetNid = nid ?: getNowGateway()?.nid
        val targetGateway = findGateway(targetNid)
        val nowKey = "$targetNid-$addr"
        // A mapped type selects the gateway config with that id. Otherwise the current config is
        // used, then the clouder config; any of these may be null, which ends in the param-null
        // error.
        val config = when {
            messageIconAddrMap.containsKey(nowKey) -> {
                val type = messageIconAddrMap[nowKey]
                targetGateway?.configs?.value?.firstOrNull { it.id == type }
            }
            else -> {
                targetGateway?.currentConfig?.value ?: targetGateway?.configs?.value?.firstOrNull { it.id == NHAppConfigType.clouder }
            }
        }
        val targetType = config?.id
        //根据图片地址和目标类型来判断资源地址是否存在于相应类型的缓存目录之中，如果不存在的话，则从服务器下载该图片
        if (addr != null && targetType != null && targetNid != null) {
            val folder = getImageFolderPath(this, targetNid, targetType)
            //如果是 test ，从本地获取
            if (targetType == NHAppConfigType.test) {
                val file = getLocalTestFile(targetGateway, folder, addr)
                //如果文件存在
                if (file.exists()) {
                    emitter.onNext(file.path)
                    emitter.onComplete()
                    return@create
                }
            }
            //需要 MD5
            val fileName = addr.toMD5()
            val oldFile = File(folder, fileName)
            //如果文件存在
            if (oldFile.exists()) {
                emitter.onNext(oldFile.path)
                emitter.onComplete()
            } else {
                // addr must look like "type:subPath", with type "cus" or "lib"; a missing colon
                // gives "addr is illegal".
                val params = addr.split(":", limit = 2)
                if (params.size >= 2) {
                    val type = params[0]
                    val subUrl = params[1]
                    val url = when {
                        "cus" == type -> {
                            // Only cus resources have a separate edit prefix; isEdit is ignored
                            // for lib.
                            val subPath = if (isEdit == true) {
                                config?.appModel?.resourceUrl?.remoteCusPrefixEdit
                            } else {
                                config?.appModel?.resourceUrl?.remoteCusPrefix
                            }
                            // The prefix and subUrl are joined without a separator. Example: nid
                            // g1, prefix "p/" and subUrl "a.png" give
                            // HEADER?dnid=g1&resPath=p/a.png.
                            Constants.USR_WEB_URL_HEADER + "?dnid=$targetNid&resPath=$subPath" + subUrl
                        }
                        "lib" == type -> {
                            val subPath = config?.appModel?.resourceUrl?.remoteLibPrefix
                            Constants.SYS_WEB_URL_HEADER + "?dnid=$targetNid&resPath=$subPath" + subUrl
                        }
                        else -> {
                            // An unknown type fails before any network request.
                            emitter.onError(NHError("Unknown type: $type"))
                            return@create
                        }
                    }
                    // Null when the account manager, net layer or API is not set up, which leads
                    // to "DownLoad Uninit".
                    val ob = mAccountManager?.net?.webAPi?.requestDownloadFile(url, folder.path, addr)
                    if (ob != null) {
                        // Progress is only logged; the subscriber sees nothing until completion.
                        ob.subscribeOn(Schedulers.io()).subscribe(
                                { process ->
                                    Logger.i(LOG_TAG, "Down-Process: $process")
                                },
                                { e ->
                                    Logger.w(LOG_TAG, "Down-Error: $url \n" + e.message)
                                    emitter.onError(e)
                                },
                                {
                                    Logger.d(LOG_TAG, "Down-Complete")
                                    // addr was checked non-null above, so its MD5 is the name
                                    // always used here.
                                    val addrMD5 = when {
                                        addr != null -> addr.toMD5()
                                        url != null -> url.toMD5()
                                        else -> ""
                                    }
                                    val f = File(folder, addrMD5)
                                    emitter.onNext(f.path)
                                    emitter.onComplete()
                                })
                    } else {
                        emitter.onError(NHError("DownLoad Uninit"))
                    }
                } else {
                    emitter.onError(NHError("addr is illegal"))
                }
            }
        } else {
            emitter.onError(NHError(getString(R.string.error_param_null)))
        }
    }
}

/**
 * Zeroes hour, minute and second in the default time zone; milliseconds keep their original value.
 */
internal fun Date.nowTime(): Long {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    return cal.time.time
}

/**
 * App 版本检测
 */

fun NHService.mVersionCheck(): Observable<AppVersion> {
    // The running version is saved to the profile before the server is asked.
    return Observable.create {
        val mVer = getVersionName()
        Logger.d(LOG_TAG, "Version Check : $mVer")
        updateDBVersion(mVer)
        // The server is queried with "APP_NAME-appType" and the local version name.
        WebApi.getAppVersionInfo("${Constants.APP_NAME}-${Constants.appType}", mVer).lineToNext(it) { appVer ->
            val nVer: String? = appVer.version
            val url: String? = appVer.url
            // A reply missing version or url leaves nAppVersion unchanged and starts no download.
            if (nVer != null && url != null && appVer != null) {
                nAppVersion.value = appVer
                checkWifiDownload(appVer)
            }
        }
    }
}

/**
 * Updates the existing profile's version or inserts a new profile; if writeDaoSession is null,
 * nothing is written.
 */
fun updateDBVersion(mVer: String) {
    val profile = fetchModel(FetchAble.UserProfile) as DBProfile?
    if (profile != null) {
        profile.appVersion = mVer
        writeDaoSession?.dbProfileDao?.update(profile)
    } else {
        writeDaoSession?.dbProfileDao?.insert(DBProfile().apply { appVersion = mVer })
    }
}

/**
 * APK 下载模块
 */
internal fun NHService.mRequestApkDownload(appVersion: AppVersion?): Observable<Float> {
    return Observable.create<Float> { emitter ->
        var sub: Disposable? = null
        if (appVersion == null) {
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }
        // A missing version or url returns without emitting anything, so the observable never
        // terminates.
        val version: String = appVersion.version ?: return@create
        val url: String = appVersion.url ?: return@create

        // If this version is already downloading, the shared progress is relayed and the stream
        // completes when it equals exactly 1f.
        if (downloadMap.containsKey(version)) {
            sub = downloadMap[version]
                    ?.observable
                    ?.subscribe { process ->
                        emitter.onNext(process)
                        if (process == 1f) {
                            emitter.onComplete()
                            sub?.dispose()
                        }
                    }
        } else {
            // The entry is registered before the request so concurrent callers attach to it
            // instead of downloading again.
            downloadMap[version] = Dynamic(0f)
            val folder = getUpdateAPKFolderPath(this)
            mAccountManager?.net?.webAPi?.requestDownloadFile(url, folder.path, version, true)
                    ?.observeOn(Schedulers.io())
                    ?.subscribe({ process ->
                        downloadMap[version]?.value = process
                        emitter.onNext(process)
                    }, { e ->
                        emitter.onError(e)
                        downloadMap.remove(version)
                    }, {
                        // Setting 1f before removal lets attached subscribers see the final value
                        // and complete.
                        downloadMap[version]?.value = 1f
                        downloadMap.remove(version)
                        Logger.d(LOG_TAG, "APK Download Success")
                        // The downloader saves under the MD5 of the version; renaming to
                        // "version.apk" produces the file checkWifiDownload looks for.
                        val downloadedFile = File(folder, version.toMD5())
                        if (downloadedFile.exists()) {
                            val newFile = File(folder, "$version.apk")
                            downloadedFile.renameTo(newFile)
                        }
                        emitter.onComplete()
                    })
        }
    }
}

/**
 * 静默 APK 下载
 * 只在 Wifi 情况下进行
 * APK 下载之后最名字为 version.apk 的正式包
 */
private fun NHService.checkWifiDownload(appVersion: AppVersion) {
    // Does nothing off Wi-Fi, when version.apk already exists, or while that version is in
    // downloadMap.
    Logger.d(LOG_TAG, "Will Download APK: $appVersion")
    //如果是 Wifi 连接，执行下载
    val wifi = WifiUtils.getWifiUtils(this).isWifiNetwork()
    val version = appVersion.version ?: return
    val url = appVersion.url ?: return
    //如果 Wifi 下载可用
    if (wifi) {
        val folderPath = getUpdateAPKFolderPath(this)
        val apk = File(folderPath, "$version.apk")
        //避免重复下载已下载的 apk
        if (apk.exists()) {
            Logger.d(LOG_TAG, "Apk Exist")
        } else if (downloadMap.containsKey(version)) {
            //已经在进行下载
            Logger.d(LOG_TAG, "Apk Downloading...")
        } else {
            downloadMap[version] = Dynamic(0f)
            // Progress goes into downloadMap so a later mRequestApkDownload can follow this
            // background download.
            mAccountManager?.net?.webAPi?.requestDownloadFile(url, folderPath.path, version, true)?.subscribe({ down ->
                downloadMap[version]?.value = down
            }, { e ->
                Logger.d(LOG_TAG, "APK Download Fail : $e")
                downloadMap.remove(version)
            }, {
                Logger.d(LOG_TAG, "APK Download Success")
                val downloadedFile = File(folderPath, version.toMD5())
                if (downloadedFile.exists()) {
                    val newFile = File(folderPath, "$version.apk")
                    downloadedFile.renameTo(newFile)
                }
                downloadMap.remove(version)
            })
        }
    }
}
