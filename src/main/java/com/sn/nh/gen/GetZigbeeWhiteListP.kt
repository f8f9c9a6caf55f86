/*
 * Carries the nullable entity code used to fetch the Zigbee white list, with a toString that
 * prints it inside a bracketed class label.
 */
package com.sn.nh.gen

/**
 * 获取白名单列表所需参数类
 */
 @Suppress("unused")
open class GetZigbeeWhiteListP(
    var sn: String? = null // 实体唯一码
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetZigbeeWhiteListP").append("\t")
            .append("sn:" + sn).append(";")
            .append(" ]")
        return sb.toString()
    }
}
