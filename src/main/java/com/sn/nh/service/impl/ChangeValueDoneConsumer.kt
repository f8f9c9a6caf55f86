package com.sn.nh.service.impl

import io.reactivex.functions.Consumer

/**
 * Success consumer of the study-start write; the Unit value is discarded.
 */
internal object ChangeValueDoneConsumer : Consumer<Unit> {
    override fun accept(t: Unit) {
    }
}
