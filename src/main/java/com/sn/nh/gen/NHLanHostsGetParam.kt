/*
 * Wraps the required data-point array for a LAN hosts request and stores it as given.
 */
package com.sn.nh.gen

class NHLanHostsGetParam(
    request:Array<NHControlPointModel>
) {
    /**请求的数据点*/
    var request:Array<NHControlPointModel> = request

    override fun toString(): String {
        val sb:StringBuffer = StringBuffer()
        sb.append("[ Class: NHLanHostsGetParam").append("\t")
        // Appends the array's default text, its type and hash, not its elements.
        sb.append("request:" + request).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
