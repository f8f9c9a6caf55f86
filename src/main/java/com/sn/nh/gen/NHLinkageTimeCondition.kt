package com.sn.nh.gen

/**
 * 联动的时间条件: the week days and the time spans in which the linkage may fire.
 */
open class NHLinkageTimeCondition(
        var day: String? = null,                     // 星期
        var time: Array<NHLinkageTimeRange>? = null  // 时间段
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHLinkageTimeCondition").append("\t")
        sb.append("day:" + day).append(";")
        sb.append("time:" + time).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
