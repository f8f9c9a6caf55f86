/*
 * Pairs a string value with a Long time, both nullable, and prints them in the same bracketed
 * format as its neighbours.
 */
package com.sn.nh.gen

open class HistoryItemData(
	var value: String? = null,
	var time: Long? = null
) {
    override fun toString(): String {
	    val sb = StringBuffer()
		sb.append("[ Class: HistoryItemData").append("\t")
		sb.append("value:" + value).append(";")
		sb.append("time:" + time).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
