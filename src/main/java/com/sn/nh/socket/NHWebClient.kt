/*
 * Keeps one lazily created NHWSClient, logging under a tag ending in -Web, and resets its
 * configType to Remote on every access.
 */
package com.sn.nh.socket

import com.sn.nh.utils.RequestPath

class NHWebClient private constructor() : NHWSClient("") {

    companion object {
        private var client : NHWSClient? = null
        private val LOG_TAG = NHWSClient::class.java.canonicalName + "-Web"

        fun getInstance() : NHWSClient {
            if (client == null) { client = NHWSClient(LOG_TAG) }

            client?.configType = RequestPath.Remote

            return client ?: throw NullPointerException()
        }

        val instance: NHWSClient
            @JvmName("instance") get() = getInstance()
    }
}
