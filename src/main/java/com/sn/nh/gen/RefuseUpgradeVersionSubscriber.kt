/*
 * Unit-typed Observable source that never succeeds: subscribing logs a warning, then signals an
 * NHError carrying the WaitAddDevice code.
 */
package com.sn.nh.gen

import com.sn.nh.Logger
import com.sn.nh.utils.NHError
import com.sn.nh.utils.NHErrorCode

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object RefuseUpgradeVersionSubscriber : ObservableOnSubscribe<Unit> {
    override fun subscribe(it: ObservableEmitter<Unit>) {
        Logger.w("Python", "WaitAdd Device Do Remote-Change, Refuse!!!")
        it.onError(NHError(NHErrorCode.WaitAddDevice))
    }
}
