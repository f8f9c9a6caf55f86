/*
 * Pairs an optional sn with an optional reset string and prints both on one bracketed,
 * semicolon-separated line.
 */
package com.sn.nh.gen

open class ResetDeviceP(
var sn: String? = null,
var reset: String? = null
) {

	override public fun toString(): String {
		var sb : StringBuffer = StringBuffer()
		sb.append("[ Class: ResetDeviceP").append("\t")
		sb.append("sn:" + sn).append(";") 
		sb.append("reset:" + reset).append(";") 
		sb.append(" ]")
		return sb.toString()
	}   
}
