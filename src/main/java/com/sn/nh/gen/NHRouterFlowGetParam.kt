/*
 * Wraps the NHControlPointModel request array for a traffic query. The array is required at
 * construction and never null. toString prints it after the header.
 */
package com.sn.nh.gen

class NHRouterFlowGetParam(
    request:Array<NHControlPointModel>
) {
    /**请求ser(SerCharAlarm)char(Traffic)*/
    var request:Array<NHControlPointModel> = request

    override fun toString(): String {
        val sb:StringBuffer = StringBuffer()
        sb.append("[ Class: NHRouterFlowGetParam").append("\t")

        sb.append("request:" + request).append(";")

        sb.append(" ]")
        return sb.toString()
    }


}
