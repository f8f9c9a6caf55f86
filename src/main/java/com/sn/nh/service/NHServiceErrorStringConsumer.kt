/*
 * RxJava Consumer of strings that discards every value it receives.
 */
package com.sn.nh.service

import io.reactivex.functions.Consumer

internal object NHServiceErrorStringConsumer : Consumer<String> {
    override fun accept(error: String) {
    }
}
