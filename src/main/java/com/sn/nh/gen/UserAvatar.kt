/*
 * Holds optional nid and type strings and optional raw bytes in binval, all null by default.
 */
package com.sn.nh.gen

open class UserAvatar (
	var nid : String? = null,
	var type : String? = null,
	var binval : ByteArray? = null
) {
	override fun toString(): String {
		val sb = StringBuffer()
		sb.append("[ Class: UserAvatar").append("\t")
		sb.append("nid:" + nid).append(";")
		sb.append("type:" + type).append(";")
		// A ByteArray concatenates as its type and hash, so the bytes themselves do not appear in
		// the output.
		sb.append("binval:" + binval).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
