/*
 * RxJava Consumer of throwables that discards each error without logging.
 */
package com.sn.nh.service

import io.reactivex.functions.Consumer

internal object NHServiceErrorThrowableConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
    }
}
