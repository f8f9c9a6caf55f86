/*
 * Logs each download progress value with the task's cusName; a null value is logged as the text
 * null.
 */
package com.sn.nh.manager

import com.sn.nh.Logger
import io.reactivex.functions.Consumer

private val LOG_TAG = NHAccountManager::class.java.canonicalName

internal class DownloadProgressConsumer(private val task: DownloadTask) : Consumer<Float> {
    override fun accept(t: Float?) {
        Logger.d(LOG_TAG, "Downloading-${task.cusName}: $t")
    }
}
