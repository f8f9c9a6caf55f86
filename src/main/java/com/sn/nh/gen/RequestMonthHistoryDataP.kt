/*
 * Has the same sn, addr and oid fields as the day history request, with a Long month in place of
 * start; all four are nullable.
 */
package com.sn.nh.gen

/**
 * 月份历史数据
 */
open class RequestMonthHistoryDataP(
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
         * month
         */
        var month: Long? = null

) {
    /**
     * The header text is a fixed copy of the class name, so a renamed class needs this string
     * changed too; month prints as its number or as null.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: RequestMonthHistoryDataP").append("\t")
        sb.append("sn:").append(sn).append(";")
        sb.append("addr:").append(addr).append(";")
        sb.append("oid:").append(oid).append(";")
        sb.append("month:").append(month).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
