/*
 * Holds a router's total upload and download traffic as byte counts kept in strings, both
 * optional, with toString printing them as name:value; pairs.
 */
package com.sn.nh.gen

class NHRouterFlow(
    /**上行总流量, 单位byte*/
    var uploadFlow:String? = null,
    /**下行总流量, 单位byte*/
    var downloadFlow:String? = null
) {
    override fun toString(): String {
        val sb:StringBuffer = StringBuffer()
        sb.append("[ Class: NHRouterFlow").append("\t")

        sb.append("uploadFlow:" + uploadFlow).append(";")
        sb.append("downloadFlow:" + downloadFlow).append(";")

        sb.append(" ]")
        return sb.toString()
    }

}
