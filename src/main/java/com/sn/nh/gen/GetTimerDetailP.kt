/*
 * Holds the entity code and timer id for a timer-detail request; both are nullable with null
 * defaults, which toString prints literally as null.
 */
package com.sn.nh.gen

/**
 * 获取定时器详情所需参数类
 */
 @Suppress("unused")
open class GetTimerDetailP(
    var sn: String? = null, // 实体唯一码
    var timerId: String? = null // 定时id
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetTimerDetailP").append("\t")
            .append("sn:" + sn).append(";")
            .append("timerId:" + timerId).append(";")
            .append(" ]")
        return sb.toString()
    }
}
