package com.sn.nh.gen

/**
 * A time span of a linkage time condition. start and end are kept as given, with no format or
 * ordering checked.
 */
open class NHLinkageTimeRange(
        var start: String? = null, // 开始时间
        var end: String? = null    // 结束时间
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHLinkageTimeRange").append("\t")
        sb.append("start:" + start).append(";")
        sb.append("end:" + end).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
