/*
 * The interface's default methods give app-level services on top of mService: update checks and
 * downloads, an engineering mode, image loading, branding resources and Baidu panel devices.
 * Version data is read from nAppVersion. Engineering mode is a timestamp in shared preferences
 * that expires after a fixed time. Branding resources are read from the gateway's image folder and
 * cached in neutralMap under nid and config id. The Baidu device requests first emit what
 * bdDeviceMap already holds, then still call WebApi and store the returned devices back into that
 * map by serial.
 */
package com.sn.nh.service.impl

import com.sn.nh.R
import com.sn.nh.gen.AppVersion
import com.sn.nh.gen.BDPanelDevice
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.requestBDDeviceBySN
import com.sn.nh.gen.requestBDDeviceList
import com.sn.nh.manager.SharePreferenceUtils
import com.sn.nh.service.NHService
import com.sn.nh.utils.AppType
import com.sn.nh.utils.Constants
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.DeviceDpi
import com.sn.nh.utils.NHError
import com.sn.nh.utils.NeutralRes
import com.sn.nh.utils.getDeviceDpi
import com.sn.nh.utils.getImageFolderPath
import com.sn.nh.utils.getUpdateAPKFolderPath
import com.sn.nh.utils.lineToNext
import com.sn.nh.web.WebApi
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.Date
import org.json.JSONObject

/**
 * 按功能模块划分
 * NHService实现
 */

internal interface IMPLUtil {

    /**
     * The file path helpers, the density lookup and the error string below all use this service as
     * their context, along with every delegating call.
     */
    val mService:NHService



    /**
     * 版本更新
     */
    val newVersion: AppVersion?
        get() {   //是否有新版本
            // A stored value whose version is null counts as no update, so callers get null
            // instead of an empty AppVersion.
            return if (nAppVersion.value?.version != null) {
                nAppVersion.value
            } else
                null
        }

    fun getNewVersionApk(appVersion: AppVersion?): File? {
        return if (appVersion != null) {
            val apkPath = getUpdateAPKFolderPath(mService)
            // The name is the version plus .apk; for example, version 2.1.0 gives 2.1.0.apk in the
            // update folder. The returned File may not exist on disk yet.
            File(apkPath, "${appVersion.version}.apk")
        } else {
            null
        }


    }


    fun versionCheck(): Observable<AppVersion> {
        return mService.mVersionCheck()
    }

    val isEnginnerMode: Boolean
        get() {
            // The preference holds the time engineering mode was switched on, and -1 means it was
            // never set or has been removed.
            val engineerTimeOut =
                SharePreferenceUtils.sharePreference.getLong(Constants.PREF_KEY_ENGINEERING, -1)
            return if (engineerTimeOut >= 0)
                // The mode stays on only while less than ENGINEERING_OUT_TIME has passed since
                // that time. At exactly start + timeout it already reads false.
                Date().nowTime() - engineerTimeOut < Constants.ENGINEERING_OUT_TIME
            else
                false

        }

    /*<-----------------------------------app的图片文件，下载-------------------------------------->*/

    fun isImageExist(addr: String?): Boolean = mService.mIsImageExist(addr = addr)

    fun isImageExist(nid: String?, addr: String?): Boolean = mService.mIsImageExist(nid, addr)

    fun loadImageView(addr: String?, isEdit: Boolean?): Observable<String> =
        mService.mLoadImageView(addr = addr, isEdit = isEdit)

    fun loadImageView(nid: String?, addr: String?, isEdit: Boolean?): Observable<String> =
        mService.mLoadImageView(nid, addr, isEdit)

    fun requestDownloadNewVersion(appVersion: AppVersion?): Observable<Float> {
        return mService.mRequestApkDownload(appVersion)
    }

    fun setAPPType(appType: AppType) {
        Constants.appType = appType
    }


    fun setEngineering(isOpen: Boolean, pwd: String?): Boolean {

        if (isOpen) {
            // On a wrong password nothing is written, so an earlier, still valid timestamp stays
            // in place.
            val isRight = Constants.ENGINEERING_PWD == pwd
            if (isRight)
                SharePreferenceUtils.sharePreference.edit().putLong(
                    Constants.PREF_KEY_ENGINEERING,
                    Date().nowTime()
                ).commit()
            return isRight
        } else {
            // Turning the mode off needs no password and always reports success.
            SharePreferenceUtils.sharePreference.edit().remove(Constants.PREF_KEY_ENGINEERING).commit()
            return true
        }
    }

    fun subscribeAppVersionInfo(): Observable<AppVersion> {
        return nAppVersion.observable
    }

    /*<-----------------------------------宽屏界面更换寻常态图片--------------------------------------*/
    // 两个参数 网关nid | NHAppConfigType
    fun subscribeNeutralRes(): PublishSubject<Pair<String, NHAppConfigType>> = neutralObservable

    /**
     * Returns null when the current gateway, its config id or the project folder is missing. The
     * result is cached only after a successful read, so a call that finds no remark file reads the
     * disk again next time.
     */
    fun requestGetNeutralResource(): NeutralRes? {
        val nid = nowGateway?.nid
        val type = nowGateway?.currentConfig?.value?.id
        val imgFolder = nowGateway?.currentConfig?.value?.appModel?.resourceUrl?.projectType?.value
        return if (nid != null && type != null && imgFolder != null) {
            val neutralKey = "$nid-${type}"
            if (neutralMap.containsKey(neutralKey)) {
                neutralMap[neutralKey]
            } else {
                val folderPath = getImageFolderPath(mService, nid, type)
                val neutralFolder = File(folderPath, imgFolder)
                val neutralRemark = File(neutralFolder, DBConstants.RES_REMARK_NAME)
                val dpi = getDeviceDpi(mService)
                // Any density other than hdpi and xhdpi, lower ones included, uses the 3x folder.
                val dpiFolderName = when (dpi) {
                    DeviceDpi.hdpi -> "1x"
                    DeviceDpi.xhdpi -> "2x"
                    DeviceDpi.xxhdpi -> "3x"
                    else -> "3x"
                }
                val neutralImgFolder = File(neutralFolder, dpiFolderName)
                val neutral = NeutralRes()

                val logo = File(neutralImgFolder, DBConstants.RES_LOGO_NAME)
                val logoLarge = File(neutralImgFolder, DBConstants.RES_LOGO_LARGE_NAME)
                if (logo.exists()) {
                    neutral.logo = logo
                }
                if (logoLarge.exists()) {
                    neutral.logoLarge = logoLarge
                }
                // Without the remark file the method returns null and caches nothing, even when
                // logo files were found.
                if (neutralRemark.exists()) {
                    val remarkBuff = StringBuffer()
                    val remarkBytes = ByteArrayOutputStream()
                    val fis = FileInputStream(neutralRemark)

                    // use closes the stream even if a read throws. The loop copies 1024-byte
                    // chunks until read returns -1.
                    fis.use {
                        val buff = ByteArray(1024)
                        var len = fis.read(buff)

                        while (len != -1) {

                            remarkBytes.write(buff, 0, len)
                            len = fis.read(buff)
                        }
                    }
                    // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                    remarkBuff.append(String(remarkBytes.toByteArray()))


                    // Text that is not a JSON object makes this throw, and the exception goes to
                    // the caller. Keys missing from the object leave the matching field unset.
                    val remarkJson = JSONObject(remarkBuff.toString())

                    if (remarkJson.has(DBConstants.RES_REMARK_COMPANY)) {
                        neutral.company = remarkJson.getString(DBConstants.RES_REMARK_COMPANY)
                    }
                    if (remarkJson.has(DBConstants.RES_REMARK_COPY_RIGHT)) {
                        neutral.copyRight = remarkJson.getString(DBConstants.RES_REMARK_COPY_RIGHT)
                    }
                    if (remarkJson.has(DBConstants.RES_REMARK_ALL_RIGHT)) {
                        neutral.allRight = remarkJson.getString(DBConstants.RES_REMARK_ALL_RIGHT)
                    }
                    if (remarkJson.has(DBConstants.RES_REMARK_REMARK)) {
                        neutral.remark = remarkJson.getString(DBConstants.RES_REMARK_REMARK)
                    }
                    // Later calls for the same nid and config id return this object without
                    // checking whether the files still exist.
                    neutralMap[neutralKey] = neutral
                    neutral

                } else {
                    null
                }
            }
        } else {
            null
        }

    }

    fun requestResetViewPin(
        nid: String?,
        seq: Array<NHControlPointModel>?,
        pinVal: String?
    ): Observable<Unit> {
        return mService.mResetViewPin(nid, seq, pinVal)
    }

    /*<-----------------------------------百度日程设备--------------------------------------*/
    fun requestGetBaiduDeviceBySn(sn: String?): Observable<BDPanelDevice> {
        // When the serial is cached, the cached device is emitted at once and the network request
        // is still issued. The callback stores the returned device under its serial, replacing the
        // older entry.
        return Observable.create {
            if (sn != null) {
                if (bdDeviceMap.isNotEmpty() && bdDeviceMap.containsKey(sn))
                    it.onNext(bdDeviceMap[sn])

                WebApi.requestBDDeviceBySN(sn).lineToNext(it) { device ->
                    device?.sn?.let { sn ->
                        bdDeviceMap[sn] = device }
                }
            } else {
                // A null serial fails with an error built from a string resource, and no request
                // is made.
                it.onError(NHError(mService.getString(R.string.error_ir_change_not_found)))
            }
        }

    }

    fun requestGetBaiduDeviceList(): Observable<Array<BDPanelDevice>> {
        return Observable.create { it ->
            if (bdDeviceMap.isNotEmpty()) {
                val bdDevices = arrayListOf<BDPanelDevice>()

                for ((_, bdDevice) in bdDeviceMap.entries) {
                    bdDevices.add(bdDevice)
                }
                it.onNext(bdDevices.toTypedArray())
            }
            // The callback stores each returned device that has a serial, overwriting entries with
            // the same serial. Devices without a serial are skipped.
            WebApi.requestBDDeviceList().lineToNext(it) {
                it.forEach { device ->
                    device?.sn?.let { sn ->
                        bdDeviceMap[sn] = device }
                }
            }
        }
    }

}
