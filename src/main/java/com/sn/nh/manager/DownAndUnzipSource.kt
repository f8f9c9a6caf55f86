/*
 * Turns one package download plus extraction into an Observable source. Subscribing downloads url
 * into the pkg folder and logs progress. On download completion it extracts the archive there
 * before completing. Download errors go to the emitter; extraction errors go through the manager's
 * unTarFailure.
 */
package com.sn.nh.manager

import com.sn.nh.Logger
import com.sn.nh.utils.doUnTarGz
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

private val LOG_TAG = NHAccountManager::class.java.canonicalName

class DownAndUnzipSource(
    private val manager: NHAccountManager,
    private val cusName: String,
    private val url: String,
    private val pkg: String
) : ObservableOnSubscribe<Unit> {

    override fun subscribe(e: ObservableEmitter<Unit>) {
        Logger.d(LOG_TAG, "StartDownload-$cusName: $url")
        manager.net.webAPi.requestDownloadFile(
            url = url,
            saveFolderPath = pkg,
            newFileName = cusName
        ).subscribe({
            Logger.d(LOG_TAG, "Downloading-$cusName: $it")
        }, { err ->
            Logger.d(LOG_TAG, "Download-$cusName Failure")
            e.onError(err)
        }, subscribe@{
            Logger.d(LOG_TAG, "Download-$cusName Success . Start UnZip")
            // Completion is emitted only after a successful extraction; on failure unZip has
            // already reported to the emitter through unTarFailure.
            if (this.unZip(e, cusName, pkg).not()) return@subscribe
            e.onComplete()
        })
    }

    private fun unZip(e: ObservableEmitter<Unit>, fName: String, tPath: String): Boolean {
        return try {
            // The archive is looked up in tPath under fName.toMD5(), not under the plain name that
            // was passed to the download.
            val file = File(tPath, fName.toMD5())
            doUnTarGz(file, tPath)
            Logger.d(LOG_TAG, "UnZip-$cusName Success")
            true
        } catch (ex: Exception) {
            ex.printStackTrace()
            Logger.d(LOG_TAG, "UnZip-$cusName Failure . Start UnZip")
            manager.unTarFailure(e, "UnZip Failure")
            false
        }
    }
}
