/*
 * Forwards any received Throwable to the wrapped emitter as its error, terminating the stream.
 */
package com.sn.nh.service.impl

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

private class ErrorForwardingConsumer(
    private val emitter: ObservableEmitter<*>
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        emitter.onError(throwable)
    }
}
