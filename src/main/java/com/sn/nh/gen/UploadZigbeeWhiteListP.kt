/*
 * Pairs an optional sn with an optional ZigbeeWhite array and prints both in one tagged line.
 */
package com.sn.nh.gen

open class UploadZigbeeWhiteListP (
	var sn : String? = null,
	var zigbeeWhiteList : Array<ZigbeeWhite>? = null
) {
	override fun toString(): String {
		val sb = StringBuffer()
		sb.append("[ Class: UploadZigbeeWhiteListP").append("\t")
		sb.append("sn:" + sn).append(";")
		// The array shows as its default type-and-hash string, not its entries.
		sb.append("zigbeeWhiteList:" + zigbeeWhiteList).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
