/*
 * Bridges the account manager's Wi-Fi import status stream into a single-use Observable for one
 * gateway. On subscribe it records the gateway id, sets the isWifiListener flag and subscribes to
 * the status stream, storing that subscription in the service's wifiDispose. Intermediate statuses
 * pass through while the flag is set. Success completes and Failure errors, each clearing the flag
 * first, so later statuses are only logged. NHService.exitWifiListener clears the flag and
 * disposes the inner subscription.
 */
package com.sn.nh.service

import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.manager.WifiImportStatus
import com.sn.nh.utils.NHError
import com.sn.nh.utils.NHErrorCode

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

internal class WifiImportSubscriber(private val service: NHService, private val nid: String) : ObservableOnSubscribe<WifiImportStatus> {
    override fun subscribe(emitter: ObservableEmitter<WifiImportStatus>) {
        mAccountManager?.wifiImportStatus?.let { wifiImportStatus ->
            mAccountManager?.isWifiListener = true
            mAccountManager?.nowWifiImportGatewayDid?.value = nid
            // Disposing any earlier subscription keeps at most one listener feeding an emitter; an
            // earlier import's emitter then receives no further events.
            if (service.wifiDispose != null) service.wifiDispose?.dispose()
            service.wifiDispose = wifiImportStatus.subscribe(object : Consumer<WifiImportStatus> {
                override fun accept(status: WifiImportStatus) {
                    when (status) {
                        WifiImportStatus.Success -> {
                            mAccountManager?.apply {
                                // The flag acts as a once-only guard: clearing it before
                                // onComplete means a repeated Success is only logged.
                                if (isWifiListener) {
                                    mAccountManager?.isWifiListener = false
                                    emitter.onComplete()
                                } else {
                                    Logger.w(service.LOG_TAG, "Status -> $status ; WifiListener is Close !!! Check it!!")
                                }
                            }
                        }

                        WifiImportStatus.Failure -> {
                            mAccountManager?.apply {
                                if (isWifiListener) {
                                    mAccountManager?.isWifiListener = false
                                    emitter.onError(NHError(NHErrorCode.DefaultError))
                                } else {
                                    Logger.w(service.LOG_TAG, "Status -> $status ; WifiListener is Close !!! Check it!!")
                                }
                            }
                        }

                        else -> {
                            if (mAccountManager?.isWifiListener == true) {
                                emitter.onNext(status)
                            } else {
                                Logger.w(service.LOG_TAG, "Status -> $status ; WifiListener is Close !!! Check it!!")
                            }
                        }
                    }
                }
            })
        } ?: let {
            // Without an account manager or status stream, the import cannot be tracked, so
            // subscribers fail at once with the null-parameter error.
            emitter.onError(NHError(service.getString(R.string.error_param_null)))
        }
    }
}
