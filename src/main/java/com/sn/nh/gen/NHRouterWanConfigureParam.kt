/*
 * Wraps the required NHControlPointModel request array for a WAN configuration call. It mirrors
 * NHRouterFlowGetParam except for the class name in toString.
 */
package com.sn.nh.gen

class NHRouterWanConfigureParam(
    request:Array<NHControlPointModel>
) {
    /**请求ser(Wan)char(Wan_Configuration)*/
    var request:Array<NHControlPointModel> = request

    override fun toString(): String {
        val sb:StringBuffer = StringBuffer()
        sb.append("[ Class: NHRouterWanConfigureParam").append("\t")

        sb.append("request:" + request).append(";")

        sb.append(" ]")
        return sb.toString()
    }


}
