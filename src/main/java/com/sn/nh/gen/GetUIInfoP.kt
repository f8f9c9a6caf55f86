/*
 * Carries the entity code and resolution type for fetching home-page UI info; both are nullable
 * strings, and toString prints them in declaration order.
 */
package com.sn.nh.gen

/**
 * 获取首页UI消息参数类
 */
 @Suppress("unused")
open class GetUIInfoP(
    var sn: String? = null, // 实体唯一码
    var resolutionType: String? = null  // 分辨率类型
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetUIInfoP").append("\t")
            .append("sn:" + sn).append(";")
            .append("resolutionType:" + resolutionType).append(";")
            .append(" ]")
        return sb.toString()
    }
}
