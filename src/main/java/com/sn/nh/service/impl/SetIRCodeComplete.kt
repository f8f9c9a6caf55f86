/*
 * Action that ends the stream by calling onComplete on the emitter it was given.
 */
package com.sn.nh.service.impl

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Action

/**
 * Completes the emitter when run.
 *
 */
internal class SetIRCodeComplete(private val emitter: ObservableEmitter<*>) : Action {
    override fun run() {
        emitter.onComplete()
    }
}
