/*
 * Each subscription to this source logs a warning and ends at once with an NHError of code
 * WaitAddDevice, emitting no model array.
 */
package com.sn.nh.gen

import com.sn.nh.Logger
import com.sn.nh.utils.NHError
import com.sn.nh.utils.NHErrorCode

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object RefuseRouterFlowSubscriber : ObservableOnSubscribe<Array<NHControlPointModel>> {
    override fun subscribe(it: ObservableEmitter<Array<NHControlPointModel>>) {
        Logger.w("Python", "WaitAdd Device Do Remote-Change, Refuse!!!")
        it.onError(NHError(NHErrorCode.WaitAddDevice))
    }
}
