/*
 * Holds the values for fetching laundry history: sn, addr and oid as strings and a start and end
 * pair of Longs, all nullable; the class does not check that start comes before end.
 */
package com.sn.nh.gen

/**
 * 历史洗衣数据
 */
open class RequestLaundryListDataP(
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
        var start: Long? = null,

        /**
         * end
         */
        var end: Long? = null

) {
    /**
     * Fields print in declaration order, for example start:100;end:200; when both bounds are set,
     * or start:null;end:null; when neither is.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: RequestLaundryListDataP").append("\t")
        sb.append("sn:").append(sn).append(";")
        sb.append("addr:").append(addr).append(";")
        sb.append("oid:").append(oid).append(";")
        sb.append("start:").append(start).append(";")
        sb.append("end:").append(end).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
