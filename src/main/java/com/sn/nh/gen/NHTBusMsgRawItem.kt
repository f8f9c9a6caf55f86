/*
 * Holds one raw message item. address and oid are required strings, while extra and valueType are
 * optional. init wraps value in Dynamic, so the value field is non-null even when no value is
 * passed.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

open class NHTBusMsgRawItem constructor(
    var address: String,
    var oid: String,
    var extra: NHControlSeqExtend? = null,
    value: String? = null,
    var valueType: NHCPValueType? = null
) {
    var value: Dynamic<String?>? = null

    init {
        this.value = Dynamic(value)
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHTBusMsgRawItem").append("\t")
        sb.append("address:" + this.address).append(";")
        sb.append("oid:" + this.oid).append(";")
        sb.append("extra:" + this.extra).append(";")
        sb.append("value:" + this.value).append(";")
        sb.append("valueType:" + this.valueType).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
