package com.sn.nh.service.impl

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import kotlin.Pair

/**
 * Ends the study stream with the write's error.
 */
internal class ChangeValueErrorConsumer(private val emitter: ObservableEmitter<Pair<String, String>>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        emitter.onError(t)
    }
}
