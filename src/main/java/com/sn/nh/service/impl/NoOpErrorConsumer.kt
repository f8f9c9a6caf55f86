/*
 * Consumer of Throwable that discards every error it receives without acting.
 */
package com.sn.nh.service.impl

import io.reactivex.functions.Consumer

private object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) = Unit
}
