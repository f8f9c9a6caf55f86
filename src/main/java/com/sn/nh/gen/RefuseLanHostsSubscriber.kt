/*
 * Refusing source for an NHControlPointModel array stream: every subscriber gets a logged warning,
 * then an NHError with WaitAddDevice, never a value.
 */
package com.sn.nh.gen

import com.sn.nh.Logger
import com.sn.nh.utils.NHError
import com.sn.nh.utils.NHErrorCode

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object RefuseLanHostsSubscriber : ObservableOnSubscribe<Array<NHControlPointModel>> {
    override fun subscribe(it: ObservableEmitter<Array<NHControlPointModel>>) {
        Logger.w("Python", "WaitAdd Device Do Remote-Change, Refuse!!!")
        it.onError(NHError(NHErrorCode.WaitAddDevice))
    }
}
