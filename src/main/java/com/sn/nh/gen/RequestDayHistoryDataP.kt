/*
 * Holds the values for a day history query: sn, addr and oid as strings plus a Long start, all
 * nullable and null by default.
 */
package com.sn.nh.gen

/**
 * 请求历史数据信息
 */
open class RequestDayHistoryDataP(
        /**
         * sn
         */
        var sn: String? = null,

        /**
         * addr
         */
        var addr: String? = null,

        /**
         * oid
         */
        var oid: String? = null,

        /**
         * start
         */
        var start: Long? = null

) {
    /**
     * A start of 0 prints as start:0 while an unset start prints as start:null, so the text keeps
     * the two cases apart.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: RequestDayHistoryDataP").append("\t")
        sb.append("sn:").append(sn).append(";")
        sb.append("addr:").append(addr).append(";")
        sb.append("oid:").append(oid).append(";")
        sb.append("start:").append(start).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
