/*
 * Completion callback for the session-timeout re-login; logs success under the owning service's
 * tag.
 */
package com.sn.nh.service

import com.sn.nh.Logger

import io.reactivex.functions.Action

internal class NHServiceReLoginCompleteAction(private val owner : NHServiceSessionTimeoutConsumer) : Action {
    override fun run() {
        Logger.d(owner.service.LOG_TAG, "Re Http Login Success")
    }
}
