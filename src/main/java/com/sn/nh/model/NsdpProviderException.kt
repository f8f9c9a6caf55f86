/*
 * An exception wrapping an optional cause; the no-argument constructor passes null.
 */
package com.sn.nh.model

class NsdpProviderException(e: Exception?) : Exception(e) {
    companion object {
        private val serialVersionUID: Long = 1L
    }

    constructor() : this(null)
}
