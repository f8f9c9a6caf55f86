/*
 * Fetches the two image packages for a gateway. It reads both package URLs from the gateway's
 * first config whose id is NHAppConfigType.test. It builds and creates the image folder from the
 * gateway nid and the config id. It then downloads and extracts the custom package, and only after
 * that the library package.
 */
package com.sn.nh.manager

import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.model.NHGateway
import com.sn.nh.utils.getImageFolderPath
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 下載並解壓縮 image
 *
 * fd0 : 客製圖資
 * fd1 : 程式圖資
 */
class UnTarImagesSource(
    private val manager: NHAccountManager,
    private val gateway: NHGateway
) : ObservableOnSubscribe<Unit> {

    override fun subscribe(e: ObservableEmitter<Unit>) {
        manager.wifiImportStatus.onNext(WifiImportStatus.LoadingSource)
        val config = gateway.configs?.value
            ?.firstOrNull { it.id == NHAppConfigType.test }

        // fd0 : 客製圖資
        val url = config?.appModel?.resourceUrl?.localCusPackage?.value ?: return manager.unTarFailure(e, "Down CusPkg Failure")
        // fd1 : 程式圖資
        val resUrl = config.appModel?.resourceUrl?.localLibPackage?.value ?: return manager.unTarFailure(e, "Down LibPkg Failure")

        // A missing value stops here through unTarFailure before any folder is created or any
        // download starts.
        val cusID = config.id ?: return manager.unTarFailure(e, "Test Config Id NULL")
        val did = gateway.nid ?: return manager.unTarFailure(e, "WebAPI Nid NULL")
        val pkg = getImageFolderPath(manager.net.webAPi.ctx, did, cusID)

        if (pkg.exists().not()) pkg.mkdirs()
        manager.downAndUnzipPkg(url, "CusPkg.tar", pkg.path)
            .subscribe({}, { err -> e.onError(err) }, {
                manager.downAndUnzipPkg(resUrl, "LibPkg.tar", pkg.path)
                    .subscribe({}, { err -> e.onError(err) }, {
                        // Reached only after both packages complete; an error in either one goes
                        // to the emitter and skips this step.
                        manager.wifiImportStatus.onNext(WifiImportStatus.LoadingSourceSuccess)
                        e.onComplete()
                    })
            })
    }
}
