/*
 * Pairs an NNControlSeqExtendAppType with an array of JSON objects as the app-side extension data
 * of a control point, and toString prints both.
 */
package com.sn.nh.gen

import org.json.JSONObject

public open class NHControlSeqExtendApp {
    constructor(
            type: NNControlSeqExtendAppType? = null,
            data: Array<JSONObject>? = null,
    ) : super() {
        this.type = type
        this.data = data
    }

    /**
     * Acts like the full constructor called with no arguments, so type and data both start null.
     */
    constructor() : this(null)

    var type:NNControlSeqExtendAppType?= null
    var data:Array<JSONObject>?= null

    override fun toString(): String {
        val sb: StringBuffer = java.lang.StringBuffer()
        sb.append("[ Class: NHControlSeqExtendApp").append("\t")
        sb.append("type:" + this.type).append(";")
        sb.append("data:" + this.data).append(";")
        sb.append(" ]")

        return sb.toString()
    }
}
