/*
 * Value callback for the session-timeout re-login; ignores each emitted string.
 */
package com.sn.nh.service

import io.reactivex.functions.Consumer

internal object NHServiceReLoginConsumer : Consumer<String> {
    override fun accept(s: String) {

    }
}
