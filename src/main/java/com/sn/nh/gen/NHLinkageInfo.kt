/*
 * Holds one linkage's identity, place and app data, built by named arguments. It checks nothing,
 * and toString is its only behaviour.
 */
package com.sn.nh.gen

/**
 * 联动列表项: one linkage of the reactor list. Every field is optional.
 */
open class NHLinkageInfo(
        var id: String? = null,               // 联动ID
        var name: String? = null,             // 联动名称
        var nameIntl: NHLabelText? = null,    // 多语言名称
        var area: String? = null,             // 区域号
        var areaName: NHLabelText? = null,    // 区域名称
        var floor: String? = null,            // 楼层号
        var floorName: NHLabelText? = null,   // 楼层名称
        var appData: AppData? = null          // app参数串
) {
    /**
     * Writes each field as key:value followed by a semicolon, so a missing field shows as null.
     * For example, a linkage with only id "3" gives id:3; name:null; and so on. The multilingual
     * names print through NHLabelText's own toString.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHLinkageInfo").append("\t")
        sb.append("id:" + id).append(";")
        sb.append("name:" + name).append(";")
        sb.append("nameIntl:" + nameIntl).append(";")
        sb.append("area:" + area).append(";")
        sb.append("areaName:" + areaName).append(";")
        sb.append("floor:" + floor).append(";")
        sb.append("floorName:" + floorName).append(";")
        sb.append("appData:" + appData).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
