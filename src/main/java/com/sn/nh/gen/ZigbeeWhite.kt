/*
 * Mutable pair of an addr string and an NHLabelText, both nullable. Its toString renders nameIntl
 * through that object's own toString.
 */
package com.sn.nh.gen

open class ZigbeeWhite (
    var addr: String? = null,
    var nameIntl: NHLabelText? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: ZigbeeWhite").append("\t")
        sb.append("addr:" + addr).append(";")
        sb.append("nameIntl:" + nameIntl).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
