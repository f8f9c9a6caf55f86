/*
 * Holds a required time zone string and optional UTC time and split strings, and renders all three
 * as one bracketed, semicolon-separated line.
 */
package com.sn.nh.gen

open class TimeInfo (
	var timeZone : String,
	var utcTime : String? = null,
	var timeSplit : String? = null
) {
	override fun toString(): String {
		val sb = StringBuffer()
		sb.append("[ Class: TimeInfo").append("\t")
		sb.append("timeZone:" + timeZone).append(";")
		sb.append("utcTime:" + utcTime).append(";")
		sb.append("timeSplit:" + timeSplit).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
