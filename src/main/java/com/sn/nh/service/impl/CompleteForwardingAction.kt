/*
 * Runs as an RxJava Action that completes the wrapped emitter when invoked.
 */
package com.sn.nh.service.impl

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Action

private class CompleteForwardingAction(
    private val emitter: ObservableEmitter<*>
) : Action {
    override fun run() {
        emitter.onComplete()
    }
}
