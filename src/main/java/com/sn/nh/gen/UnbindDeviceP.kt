/*
 * Wraps one required sn string and prints it inside a class-tagged bracket.
 */
package com.sn.nh.gen

open class UnbindDeviceP (
	var sn : String
) {
	override fun toString(): String {
		val sb = StringBuffer()
		sb.append("[ Class: UnbindDeviceP").append("\t")
		sb.append("sn:" + sn).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
