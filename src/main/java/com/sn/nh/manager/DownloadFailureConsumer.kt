/*
 * Handles a download error by logging the task's cusName and the error message, then handing the
 * emitter to the account manager's unTarFailure with a fixed message.
 */
package com.sn.nh.manager

import com.sn.nh.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

private val LOG_TAG = NHAccountManager::class.java.canonicalName

internal class DownloadFailureConsumer(
    private val task: DownloadTask,
    private val emitter: ObservableEmitter<Any>
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.d(LOG_TAG, "Download-${task.cusName} Failure" + t.message)
        task.accountManager.unTarFailure(emitter, "LoadRes Failure")
    }
}
