/*
 * Lazily creates one shared NHWSClient and hands it out configured for local requests.
 */
package com.sn.nh.socket

import com.sn.nh.utils.RequestPath

class NHLocalClient private constructor() : NHWSClient("") {

    companion object {

        private var client: NHWSClient? = null
        private val LOG_TAG = NHWSClient::class.java.canonicalName + "-Local"

        fun getInstance(): NHWSClient {
            if (client == null) {
                client = NHWSClient(LOG_TAG)
            }
            // This runs on each call, so the shared client is reset to Local every time.
            client?.configType = RequestPath.Local
            return client!!
        }

        val instance: NHWSClient
            @JvmName("instance") get() = getInstance()
    }
}
