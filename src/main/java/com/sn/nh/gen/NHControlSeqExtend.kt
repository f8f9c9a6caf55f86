/*
 * Pairs an NNControlSeqExtendType with an array of JSON objects as extension data for a control
 * point, and toString renders both.
 */
package com.sn.nh.gen

import org.json.JSONObject

public open class NHControlSeqExtend {
    constructor(
            type: NNControlSeqExtendType? = null,
            data: Array<JSONObject>? = null,
    ) : super() {
        this.type = type
        this.data = data
    }

    /**
     * Passes null for type and leaves data at its null default.
     */
    constructor() : this(null)

    var type:NNControlSeqExtendType?= null
    var data:Array<JSONObject>?= null

    override fun toString(): String {
        val sb: StringBuffer = java.lang.StringBuffer()
        sb.append("[ Class: NHControlSeqExtend").append("\t")
        sb.append("type:" + this.type).append(";")
        sb.append("data:" + this.data).append(";")
        sb.append(" ]")

        return sb.toString()
    }
}
