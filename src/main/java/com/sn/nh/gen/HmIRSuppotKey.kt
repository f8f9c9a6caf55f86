/*
 * Pairs keyId with keyName for one supported key, as listed in HmIRData.supportKeys; both are
 * nullable.
 */
package com.sn.nh.gen

open class HmIRSuppotKey(
	var keyId: String? = null,
	var keyName: String? = null
) {
    override fun toString(): String {
	    val sb = StringBuffer()
		sb.append("[ Class: HmIRSuppotKey").append("\t")
		sb.append("keyId:" + keyId).append(";")
		sb.append("keyName:" + keyName).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
