/*
 * Holds min, max and ave as strings alongside Long day and month, all nullable and mutable; none
 * are parsed or compared here.
 */
package com.sn.nh.gen

open class HistoryItemData1(
	var min: String? = null,
	var max: String? = null,
	var ave: String? = null,
	var day: Long? = null,
	var month: Long? = null
) {
    /**
     * With nothing set, this yields "[ Class: HistoryItemData1", a tab, then "min:null;" and so on
     * through "month:null;" and " ]".
     */
    override fun toString(): String {
	    val sb = StringBuffer()
		sb.append("[ Class: HistoryItemData1").append("\t")
		sb.append("min:" + min).append(";")
		sb.append("max:" + max).append(";")
		sb.append("ave:" + ave).append(";")
		sb.append("day:" + day).append(";")
		sb.append("month:" + month).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
