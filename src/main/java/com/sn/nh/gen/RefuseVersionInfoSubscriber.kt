/*
 * VersionInfo source that refuses every subscriber, logging a warning and failing immediately with
 * an NHError whose code is WaitAddDevice.
 */
package com.sn.nh.gen

import com.sn.nh.Logger
import com.sn.nh.utils.NHError
import com.sn.nh.utils.NHErrorCode

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object RefuseVersionInfoSubscriber : ObservableOnSubscribe<VersionInfo> {
    override fun subscribe(it: ObservableEmitter<VersionInfo>) {
        Logger.w("Python", "WaitAdd Device Do Remote-Change, Refuse!!!")
        it.onError(NHError(NHErrorCode.WaitAddDevice))
    }
}
