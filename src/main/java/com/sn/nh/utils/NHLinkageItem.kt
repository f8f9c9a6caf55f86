/*
 * Four nullable strings with a text form for logs.
 */
package com.sn.nh.utils

open class NHLinkageItem(
        var device: String? = null,
        var action: String? = null,
        var data1: String? = null,
        var data2: String? = null){

    /**
     * With only device "d" set, this gives "[ Class:
     * NHLinkageItem\tdevice:d;action:null;data1:null;data2:null; ]".
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHLinkageItem").append("\t")
                .append("device:" + device).append(";")
                .append("action:" + action).append(";")
                .append("data1:" + data1).append(";")
                .append("data2:" + data2).append(";")
                .append(" ]")
        return sb.toString()
    }
}
