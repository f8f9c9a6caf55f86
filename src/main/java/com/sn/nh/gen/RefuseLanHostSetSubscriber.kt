/*
 * Observable source that refuses the request: each subscription logs a warning and immediately
 * fails with an NHError carrying WaitAddDevice.
 */
package com.sn.nh.gen

import com.sn.nh.Logger
import com.sn.nh.utils.NHError
import com.sn.nh.utils.NHErrorCode

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object RefuseLanHostSetSubscriber : ObservableOnSubscribe<Unit> {
    override fun subscribe(it: ObservableEmitter<Unit>) {
        Logger.w("Python", "WaitAdd Device Do Remote-Change, Refuse!!!")
        it.onError(NHError(NHErrorCode.WaitAddDevice))
    }
}
