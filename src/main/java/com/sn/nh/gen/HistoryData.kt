/*
 * Groups sn, addr and oid with an array of HistoryItemData1 entries; every property is nullable,
 * mutable and defaults to null.
 */
package com.sn.nh.gen

open class HistoryData(
	var sn: String? = null,
	var addr: String? = null,
	var oid: String? = null,
	var value: Array<HistoryItemData1>? = null
) {
    /**
     * value is an Array, so it prints as type and identity hash, not entries.
     */
    override fun toString(): String {
	    val sb = StringBuffer()
		sb.append("[ Class: HistoryData").append("\t")
		sb.append("sn:" + sn).append(";")
		sb.append("addr:" + addr).append(";")
		sb.append("oid:" + oid).append(";")
		sb.append("value:" + value).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
