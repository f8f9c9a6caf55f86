/*
 * On true, disconnects the web client and then the local client; false does nothing. Any exception
 * is swallowed, and it skips the remaining call.
 */
package com.sn.nh.manager

import com.sn.nh.socket.NHLocalClient
import com.sn.nh.socket.NHWebClient
import io.reactivex.functions.Consumer

object DisconnectSockets : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        if (it) {
            try {
                NHWebClient.instance.disConnect()
                NHLocalClient.instance.disConnect()
            } catch (_: Exception) {
            }
        }
    }
}
