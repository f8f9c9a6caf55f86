/*
 * Wraps an optional array of RosterReplyItem entries, whose text form shows the array's default
 * toString rather than each item.
 */
package com.sn.nh.gen

open class RosterReply(
var roster: Array<RosterReplyItem>? = null
) {

	override public fun toString(): String {
		var sb : StringBuffer = StringBuffer()
		sb.append("[ Class: RosterReply").append("\t")
		sb.append("roster:" + roster).append(";") 
		sb.append(" ]")
		return sb.toString()
	}   
}
