package com.sn.nh.gen

/**
 * The hosts to set; the array is required and stored as given.
 */
class NHLanHostsSetParam(
    request:Array<NHRouterLanHost>
) {
    /**要设置的局域网主机*/
    var request:Array<NHRouterLanHost> = request

    override fun toString(): String {
        val sb:StringBuffer = StringBuffer()
        sb.append("[ Class: NHLanHostsSetParam").append("\t")
        sb.append("request:" + request).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
