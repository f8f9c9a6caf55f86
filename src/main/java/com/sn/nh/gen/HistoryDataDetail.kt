/*
 * Holds sn, addr and oid as HistoryData does, but with HistoryItemData entries and a nullable Int
 * next; nothing here reads or sets next.
 */
package com.sn.nh.gen

open class HistoryDataDetail(
	var sn: String? = null,
	var addr: String? = null,
	var oid: String? = null,
	var next: Int? = null,
	var value: Array<HistoryItemData>? = null
) {
    /**
     * Each field ends with ";", the last one included, before the closing " ]"; value prints as
     * array identity.
     */
    override fun toString(): String {
	    val sb = StringBuffer()
		sb.append("[ Class: HistoryDataDetail").append("\t")
		sb.append("sn:" + sn).append(";")
		sb.append("addr:" + addr).append(";")
		sb.append("oid:" + oid).append(";")
		sb.append("next:" + next).append(";")
		sb.append("value:" + value).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
