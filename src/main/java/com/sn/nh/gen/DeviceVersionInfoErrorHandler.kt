/*
 * Error callback that either reroutes a failed request or forwards its error. An NHError with code
 * FeatureNotImplemented or TimeoutError makes remoteFun feed the same emitter through lineTo; any
 * other Throwable reaches emitter.onError.
 */
package com.sn.nh.gen

import com.sn.nh.utils.NHError
import com.sn.nh.utils.NHErrorCode
import com.sn.nh.utils.lineTo

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

internal class DeviceVersionInfoErrorHandler (private val remoteFun: Observable<*>, private val emitter: ObservableEmitter<*>) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        // Unimplemented or timed-out requests fall back to the remote call
        if (it is NHError) {
            arrayOf(NHErrorCode.FeatureNotImplemented, NHErrorCode.TimeoutError).forEach { code ->
                if (code == it.error) {
                    (remoteFun as Observable<Any?>).lineTo(emitter as ObservableEmitter<Any?>)
                    // Returning here keeps the fallback from also reporting the error.
                    return
                }
            }

        }

        // A null Throwable is replaced so onError always receives a real exception.
        emitter.onError(it ?: NullPointerException("onError called with null"))
    }
}
