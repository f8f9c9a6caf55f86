/*
 * Holds an optional resolution type and an optional array of NHFirstModel values, and prints both
 * in one tagged line.
 */
package com.sn.nh.gen

open class UIInfo (
	var resolutionType : String? = null,
	var floor : Array<NHFirstModel>? = null
) {
	override fun toString(): String {
		val sb = StringBuffer()
		sb.append("[ Class: UIInfo").append("\t")
		sb.append("resolutionType:" + resolutionType).append(";")
		// The array concatenates through its default toString, which gives type and hash rather
		// than elements.
		sb.append("floor:" + floor).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
