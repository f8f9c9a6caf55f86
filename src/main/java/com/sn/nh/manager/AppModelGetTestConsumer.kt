/*
 * Handles a fetched test configuration for a gateway. It reports LoadingSuccess at once, then
 * starts two independent jobs: a background download and unpack of LocalRes.tar into the gateway's
 * test image folder, and unTarImages for the gateway. Only the unTarImages result sets the final
 * Wi-Fi import status.
 */
package com.sn.nh.manager

import com.sn.nh.Logger
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.model.NHAppConfigInfo
import com.sn.nh.model.NHGateway
import com.sn.nh.service.impl.neutralObservable
import com.sn.nh.utils.getImageFolderPath
import com.sn.nh.utils.lineTo
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

private val LOG_TAG = NHAccountManager::class.java.canonicalName

internal class AppModelGetTestConsumer(
    private val accountManager: NHAccountManager,
    private val gateway: NHGateway
) : Consumer<NHAppConfigInfo> {

    override fun accept(t: NHAppConfigInfo?) {
        accountManager.wifiImportStatus.onNext(WifiImportStatus.LoadingSuccess)
        Logger.d(LOG_TAG, "APP Get Test Conf SUCCESS")
        // The value of localProjectType is passed to downAndUnzipPkg as the package source. If it
        // or the gateway nid is null, the package step is skipped, but image unpacking still runs.
        val projectType = t?.appModel?.resourceUrl?.localProjectType
        val version = projectType?.value
        val nid = gateway.nid
        Logger.d(LOG_TAG, "APP Get Neutral Res START :$nid -- $version")
        nid?.let {
            val folder = getImageFolderPath(accountManager.net.webAPi.ctx, it, NHAppConfigType.test)
            Logger.d(LOG_TAG, "Neutral Res path:$folder")
            version?.let {
                Observable.create<Unit> { emitter ->
                    accountManager.downAndUnzipPkg(
                        version,
                        "LocalRes.tar",
                        folder.path
                    ).lineTo(emitter)
                }.subscribeOn(Schedulers.io())
                    .subscribe({
                    }, {
                        Logger.d(LOG_TAG, "LocalRes Down Fail")
                    }, {
                        Logger.d(LOG_TAG, "LocalRes Success")
                        // This makes the same nid/type announcement as for cloud resources, here
                        // with the test type.
                        neutralObservable.onNext(nid to NHAppConfigType.test)
                    })
            }
        }
        Logger.d(LOG_TAG, "APP Get Tar START")
        // This runs no matter what happened above; its error pushes Failure and its completion
        // pushes Success.
        accountManager.unTarImages(gateway).subscribe({

        }, {
            accountManager.wifiImportStatus.onNext(WifiImportStatus.Failure)
            Logger.d(LOG_TAG, "APP WIFI Import Failure:${it.message}")
        }, {
            accountManager.wifiImportStatus.onNext(WifiImportStatus.Success)
            Logger.d(LOG_TAG, "APP WIFI Import Success")
        })
    }
}
