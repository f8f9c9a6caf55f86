/*
 * Handles an HTTP session timeout by dropping the web socket link, marking the user logged out and
 * starting an automatic login. The login's value, error and completion are routed to the three
 * NHServiceReLogin callbacks, which keep this object as owner.
 */
package com.sn.nh.service

import com.sn.nh.Logger
import com.sn.nh.service.impl.mAutoLogin
import com.sn.nh.socket.NHWebClient

import io.reactivex.functions.Consumer

internal class NHServiceSessionTimeoutConsumer(val service: NHService) : Consumer<Unit> {

    override fun accept(t: Unit) {
        Logger.d(service.LOG_TAG, "HTTP Session OutTime!!! Re Login")
        Logger.d(service.LOG_TAG, "Break MQ Link")
        Logger.e("=====", "CanAutoConnect FALSE2!!!")
        // The connect observer in NHService reconnects only when this flag is true, so clearing it
        // first stops a parallel auto-reconnect while the login is redone.
        service.canAutoConnect = false
        NHWebClient.getInstance().disConnect()
        Logger.d(service.LOG_TAG, "Re Http Login")
        isLogin.value = false
        val loginSubscriber = service.mAutoLogin()
        loginSubscriber.subscribe(
            NHServiceReLoginConsumer,
            NHServiceReLoginErrorConsumer(this),
            NHServiceReLoginCompleteAction(this)
        )
    }
}
