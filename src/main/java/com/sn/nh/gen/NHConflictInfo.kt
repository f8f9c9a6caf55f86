/*
 * Carries the timestamp and device of a conflict as a message data model, with string fields that
 * may be null and a toString for logging.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseMessageDataModel

open class NHConflictInfo : NHBaseMessageDataModel {
    constructor(
        timestamp: String? = null,
        device: String? = null
    ) : super() {
        this.timestamp = timestamp
        this.device = device
    }

    /**
     * Passes null for timestamp and lets device default to null, so both fields start empty.
     */
    constructor() : this(null)

    var timestamp: String? = null
    var device: String? = null

    override fun toString(): String {
        val sb: StringBuffer = java.lang.StringBuffer()
        sb.append("[ Class: NHConflictInfo").append("\t")
        sb.append(super.toString())
        sb.append("timestamp:" + this.timestamp).append(";")
        sb.append("device:" + this.device).append(";")
        sb.append(" ]")

        return sb.toString()
    }
}
