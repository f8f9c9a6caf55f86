/*
 * Handles an error for one emitter: an NHError with code FeatureNotImplemented or TimeoutError
 * makes it call remoteFun.lineTo(emitter). Any other error goes straight to emitter.onError.
 */
package com.sn.nh.gen

import com.sn.nh.utils.NHError
import com.sn.nh.utils.NHErrorCode
import com.sn.nh.utils.lineTo
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

internal class LanHostSetErrorHandler(private val remoteFun: Observable<*>,
                                      private val emitter: ObservableEmitter<*>) :
    (Throwable?) -> Unit {
	override operator fun invoke(error: Throwable?) {
		// Unsupported or timed-out requests are handed over to remoteFun
		if (error is NHError && error.error in listOf(NHErrorCode.FeatureNotImplemented,
				NHErrorCode.TimeoutError)) {
			(remoteFun as Observable<Any?>).lineTo(emitter as ObservableEmitter<Any?>)
		} else {
			// A null error, or any non-NHError, lands here; null is replaced by a
			// NullPointerException so onError always receives a Throwable.
			emitter.onError(error ?: NullPointerException("onError called with null"))
		}
	}
}
