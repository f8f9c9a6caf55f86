/*
 * Reacts to the outcome of a gateway's cloud configuration download. On failure it logs, may show
 * a toast and clears the pending config entry. On completion it clears the entry, refreshes the
 * gateway's cloud device data and starts a background fetch of the remote resource package. Both
 * paths then re-select the current gateway and re-subscribe the manager's download-config stream,
 * but only when this gateway is the current one and the manager's isFirst flag is set.
 */
package com.sn.nh.manager

import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.model.NHAppConfigInfo
import com.sn.nh.model.NHGateway
import com.sn.nh.service.impl.neutralObservable
import com.sn.nh.service.toastObservable
import com.sn.nh.utils.Constants
import com.sn.nh.utils.getImageFolderPath
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.subscribeNone
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Logs here are tagged with the account manager's class name.
 */
private val LOG_TAG = NHAccountManager::class.java.canonicalName

internal class AppModelGetCloudObserver(
    private val accountManager: NHAccountManager,
    private val gateway: NHGateway
) : Observer<NHAppConfigInfo> {

    /**
     * Emitted values are ignored; the work happens in onError and onComplete.
     */
    override fun onNext(t: NHAppConfigInfo?) {
    }

    override fun onError(e: Throwable?) {
        Logger.w(LOG_TAG, "Down Conf Fail $: <${e?.message}> : ${gateway.nid}")
        val nowGateway = accountManager.getNowGateway()
        nowGateway?.let { ng ->
            if (ng.nid == gateway.nid && ng.currentConfig?.value?.id != NHAppConfigType.test) {
                accountManager.net.webAPi.ctx?.let {
                    val name = ng.name ?: ng.nid
                    val msg = String.format(it.getString(R.string.toast_conf_down_fail), name)
                    toastObservable.onNext(msg)
                }
            }
            if (ng.nid == gateway.nid && accountManager.isFirst) {
                accountManager.setNowGateway(ng)
                accountManager.downConfObservable.subscribeNone()
            }
        }
        // This runs whether or not a gateway is current, so the entry for this nid is always
        // cleared after a failure.
        accountManager.rmConf(gateway.nid)
    }

    override fun onSubscribe(d: Disposable?) {
    }

    override fun onComplete() {
        accountManager.rmConf(gateway.nid)
        accountManager.updateDeviceMem(
            gateway.nid,
            gateway.configs?.value?.find { it.id == NHAppConfigType.clouder }?.appModel?.device,
            NHAppConfigType.clouder
        )
        // fetch the cloud resource package, passing the hash of the local copy when there is one
        gateway.nid?.let { nid ->
            val fileName = "RemoteRes.tar"
            val folder =
                getImageFolderPath(accountManager.net.webAPi.ctx, nid, NHAppConfigType.clouder)
            val descFile = File(folder, fileName.toMD5())
            val hash = descFile.toMD5()
            val projectType = gateway.configs?.value?.find { it.id == NHAppConfigType.clouder }
                ?.appModel?.resourceUrl?.projectType?.value
            // For nid g1, project type P and hash H, this appends "?nid=g1&projectType=P&hash=H"
            // to the base URL; with no hash, the hash part is left off.
            val remoteResourceDownloadUrl =
                Constants.PROJECT_TYPE_RES_DOWNLOAD_URL + "?nid=$nid&projectType=${projectType}" + if (hash != null) {
                    "&hash=$hash"
                } else {
                    ""
                }
            remoteResourceDownloadUrl?.let {
                // The job runs on the IO scheduler and its subscription is not kept, so it cannot
                // be cancelled here and may finish after onComplete returns.
                Observable.create<Unit> { emitter ->
                    accountManager.downAndUnzipPkg(
                        it,
                        fileName,
                        folder.path
                    ).lineTo(emitter)
                }.subscribeOn(Schedulers.io())
                    .subscribe({
                    }, {
                        Logger.d(LOG_TAG, "RemoteRes Down Fail")
                    }, {
                        Logger.d(LOG_TAG, "RemoteRes Success")
                        // The nid/type pair is announced only after the download and unpack
                        // succeed; a failure is only logged.
                        neutralObservable.onNext(nid to NHAppConfigType.clouder)
                    })
            }
        }
        accountManager.getNowGateway()?.let { ng ->
            if (ng.nid == gateway.nid && accountManager.isFirst) {
                accountManager.setNowGateway(ng)
                accountManager.downConfObservable.subscribeNone()
            }
        }
    }
}
