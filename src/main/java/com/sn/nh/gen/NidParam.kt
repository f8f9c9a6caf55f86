/*
 * Wraps a single nid string as a parameter object whose toString shows it as a bracketed
 * "nid:value;" entry.
 */
package com.sn.nh.gen

open class NidParam(var nid: String) {

    /************************* Override *******************************/
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NidParam").append("\t")
        sb.append("nid" + ":" + nid).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
