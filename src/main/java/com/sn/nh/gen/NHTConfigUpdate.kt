/*
 * Message data carrying an optional dnid. toString appends it after the NHBaseMessageDataModel
 * string, inside a class-tagged bracket.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseMessageDataModel

open class NHTConfigUpdate constructor(
    var dnid: String? = null
) : NHBaseMessageDataModel() {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHTConfigUpdate").append("\t")
        sb.append(super.toString())
        sb.append("dnid:" + this.dnid).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
