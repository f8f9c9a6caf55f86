/*
 * Holds optional id, name and background strings, each null by default, so it can be built with no
 * arguments; toString prints each, null as the text null.
 */
package com.sn.nh.gen

open class UpdateAreaBackgroundQ (
	var id : String? = null,
	var name : String? = null,
	var background : String? = null
) {
	override fun toString(): String {
		val sb = StringBuffer()
		sb.append("[ Class: UpdateAreaBackgroundQ").append("\t")
		sb.append("id:" + id).append(";")
		sb.append("name:" + name).append(";")
		sb.append("background:" + background).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
