/*
 * Holds a WAN setup as plain strings: IP address, subnet mask, gateway, and primary and secondary
 * DNS. All are optional, and nothing here checks their format. toString prints them in that order.
 */
package com.sn.nh.gen

class NHRouterWanConfigure(
    /**IP地址*/
    var ipAddress:String? = null,
    /**子网掩码*/
    var netMask:String? = null,
    /**网关*/
    var gateway:String? = null,
    /**主DNS*/
    var dns:String? = null,
    /**副DNS*/
    var assistantDns:String? = null
) {
    override fun toString(): String {
        val sb:StringBuffer = StringBuffer()
        sb.append("[ Class: NHRouterWanConfigure").append("\t")

        sb.append("ipAddress:" + ipAddress).append(";")
        sb.append("netMask:" + netMask).append(";")
        sb.append("gateway:" + gateway).append(";")
        sb.append("dns:" + dns).append(";")
        sb.append("assistantDns:" + assistantDns).append(";")

        sb.append(" ]")
        return sb.toString()
    }

}
