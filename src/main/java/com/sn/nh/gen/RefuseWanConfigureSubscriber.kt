/*
 * Observable source for NHRouterWanConfigureParam that emits nothing; on subscription it logs a
 * warning and fails with an NHError carrying WaitAddDevice.
 */
package com.sn.nh.gen

import com.sn.nh.Logger
import com.sn.nh.utils.NHError
import com.sn.nh.utils.NHErrorCode

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object RefuseWanConfigureSubscriber : ObservableOnSubscribe<NHRouterWanConfigureParam> {
    override fun subscribe(it: ObservableEmitter<NHRouterWanConfigureParam>) {
        Logger.w("Python", "WaitAdd Device Do Remote-Change, Refuse!!!")
        it.onError(NHError(NHErrorCode.WaitAddDevice))
    }
}
