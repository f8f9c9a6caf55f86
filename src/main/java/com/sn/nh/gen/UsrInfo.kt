/*
 * Pairs a required actor string with a required UsrInfoActionP; toString prints the action by its
 * enum constant name.
 */
package com.sn.nh.gen

open class UsrInfo (
	var actor : String,
	var action : UsrInfoActionP
) {
	override fun toString(): String {
		val sb = StringBuffer()
		sb.append("[ Class: UsrInfo").append("\t")
		sb.append("actor:" + actor).append(";")
		sb.append("action:" + action).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
