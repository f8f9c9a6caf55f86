/*
 * Error callback for the session-timeout re-login: logs the failure message, then asks the owning
 * service to restore the MQ link through mAutoConnect.
 */
package com.sn.nh.service

import com.sn.nh.Logger
import com.sn.nh.service.impl.mAutoConnect

import io.reactivex.functions.Consumer

internal class NHServiceReLoginErrorConsumer(private val owner : NHServiceSessionTimeoutConsumer) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger.w(owner.service.LOG_TAG, "Re Http Login Fail!!!" + throwable.message)
        Logger.w(owner.service.LOG_TAG, "Re MQ Connect")
        owner.service.mAutoConnect()
    }
}
