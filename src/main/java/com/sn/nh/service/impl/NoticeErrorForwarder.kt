/*
 * Passes each received Throwable to the wrapped emitter's onError, ending that emitter's stream
 * with the error.
 */
package com.sn.nh.service.impl

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

private class NoticeErrorForwarder(
    private val emitter: ObservableEmitter<*>
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        emitter.onError(throwable)
    }
}
