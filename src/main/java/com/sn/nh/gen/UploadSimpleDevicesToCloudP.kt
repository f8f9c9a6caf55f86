/*
 * Bundles an optional sn, an optional SimpleDevice array, an optional GetDevType and an optional
 * doApply string, all null by default.
 */
package com.sn.nh.gen

open class UploadSimpleDevicesToCloudP (
	var sn : String? = null,
	var searchDevList : Array<SimpleDevice>? = null,
	var type : GetDevType? = null,
	var doApply : String? = null
) {
	override fun toString(): String {
		val sb = StringBuffer()
		sb.append("[ Class: UploadSimpleDevicesToCloudP").append("\t")
		sb.append("sn:" + sn).append(";")
		// The array prints through its default toString, showing type and hash rather than its
		// elements.
		sb.append("searchDevList:" + searchDevList).append(";")
		sb.append("type:" + type).append(";")
		sb.append("doApply:" + doApply).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
