/*
 * Carries two required strings, sn and unid, which the only constructor sets; toString prints each
 * as name:value followed by a semicolon.
 */
package com.sn.nh.gen

open class KickUserP {
    var sn: String
    var unid: String
//  constructors
    constructor(sn: String, unid: String) {
        this.sn = sn
        this.unid = unid
    }
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: KickUserP").append("\t");
        sb.append("sn:" + sn).append(";");
        sb.append("unid:" + unid).append(";");
        sb.append(" ]");
        return sb.toString();
    }
}
