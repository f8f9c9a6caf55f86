/*
 * Describes one LAN host seen by the router. It holds addresses and names, online, link and
 * restriction state with an optional timing value, current upload and download speeds in bytes,
 * and an integer device type code. Every field is nullable and defaults to null, so a host can be
 * built empty and filled in field by field. toString lists all eleven fields in declaration order.
 */
package com.sn.nh.gen

class NHRouterLanHost(
    /**IP*/
    var wanIP:String? = null,
    /**特征码, 内网唯一确定, 一般以MAC为特征码*/
    var mac:String? = null,
    /**主机名*/
    var hostName:String? = null,
    /**昵称*/
    var nickname:String? = null,
    /**在线状态*/
    var onlineStatus:NHOnlineStatus? = null,
    /**连接方式*/
    var linkType:NHLinkType? = null,
    /**限制类型*/
    var restricted:NHRestrictedType? = null,
    /**限时设置时间值*/
    var timingTime:NHTimingTime? = null,
    /**上行速度, 单位byte*/
    var uploadSpeed:String? = null,
    /**下行速度, 单位byte*/
    var downloadSpeed:String? = null,
    /**设备类型 0 未知，1 智能手机 2 平板电脑 3 电视 4 游戏机 5 电脑 6 打印机 7 机顶盒*/
    var modifiedDeviceType:Int? = null

) {
    /**
     * Unset fields appear as the text null, for example "mac:null;".
     */
    override fun toString(): String {
        val sb:StringBuffer = StringBuffer()
        sb.append("[ Class: NHRouterLanHost").append("\t")

        sb.append("wanIP:" + wanIP).append(";")
        sb.append("mac:" + mac).append(";")
        sb.append("hostName:" + hostName).append(";")
        sb.append("nickname:" + nickname).append(";")
        sb.append("onlineStatus:" + onlineStatus).append(";")
        sb.append("linkType:" + linkType).append(";")
        sb.append("restricted:" + restricted).append(";")
        sb.append("timingTime:" + timingTime).append(";")
        sb.append("uploadSpeed:" + uploadSpeed).append(";")
        sb.append("downloadSpeed:" + downloadSpeed).append(";")
        sb.append("modifiedDeviceType:" + modifiedDeviceType).append(";")

        sb.append(" ]")
        return sb.toString()
    }

}
