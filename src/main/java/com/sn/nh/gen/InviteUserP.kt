/*
 * Pairs two required non-null strings, sn and unid, and prints them in a bracketed name:value
 * format.
 */
package com.sn.nh.gen

open class InviteUserP(
    var sn: String,
    var unid: String
) {
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: InviteUserP").append("\t")
            .append("sn:$sn").append(";")
            .append("unid:$unid").append(";")
            .append(" ]")
            .toString()
    }
}
