/*
 * Pairs an optional addr string with an optional ColorLightPlan array; toString prints both, with
 * null shown as the text null.
 */
package com.sn.nh.gen

open class UpColorPlan (
	var addr : String? = null,
	var plan : Array<ColorLightPlan>? = null
) {
	override fun toString(): String {
		val sb = StringBuffer()
		sb.append("[ Class: UpColorPlan").append("\t")
		sb.append("addr:" + addr).append(";")
		sb.append("plan:" + plan).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
