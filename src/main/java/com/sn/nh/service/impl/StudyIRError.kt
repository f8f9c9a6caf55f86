/*
 * Passes any received error straight to the study emitter, ending that stream with the same
 * throwable.
 */
package com.sn.nh.service.impl

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import kotlin.Pair

/**
 * Forwards the error to the emitter.
 *
 */
internal class StudyIRError(private val emitter: ObservableEmitter<Pair<String, String>>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        emitter.onError(t)
    }
}
