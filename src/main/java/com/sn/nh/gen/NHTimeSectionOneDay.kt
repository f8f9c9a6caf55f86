package com.sn.nh.gen

/**
 * One time span of a day in a router timing plan. start and end are kept as given.
 */
class NHTimeSectionOneDay(
    start: String? = null,
    end: String? = null
) {
    /**开始时间*/
    var start: String? = start
    /**结束时间*/
    var end: String? = end

    override fun toString(): String {
        val sb: StringBuffer = StringBuffer()
        sb.append("[ Class: NHTimeSectionOneDay").append("\t")
        sb.append("start:" + start).append(";")
        sb.append("end:" + end).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
