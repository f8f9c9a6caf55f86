/*
 * Wraps a code string and an array of HmIRData; nothing here checks code before data is read.
 */
package com.sn.nh.gen

open class HmIRResult(
	var code: String? = null,
	var data: Array<HmIRData>? = null
) {
    override fun toString(): String {
	    val sb = StringBuffer()
		sb.append("[ Class: HmIRResult").append("\t")
		sb.append("code:" + code).append(";")
		sb.append("data:" + data).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
