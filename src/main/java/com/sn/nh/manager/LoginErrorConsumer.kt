/*
 * Consumes each Throwable by logging only its message at error level under NHAccountManager's tag.
 */
package com.sn.nh.manager

import com.sn.nh.Logger
import io.reactivex.functions.Consumer

private val LOG_TAG = NHAccountManager::class.java.canonicalName

internal object LoginErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.e(LOG_TAG, t.message)
    }
}
