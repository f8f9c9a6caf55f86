package com.sn.nh.service.impl

import io.reactivex.functions.Consumer

/**
 * Studying the IR code result is failure.
 *
 */
internal class StudyIRFailure(private val outer: StudyIRRun) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Covers both read errors and the timeout; the subscription is then dropped.
        outer.emitter.onError(t)
        disposable?.dispose()
        disposable = null
    }
}
