/*
 * Carries two required strings, sn and unid, and prints them as one tagged, semicolon-separated
 * line.
 */
package com.sn.nh.gen

open class TransferAdminP (
	var sn : String,
	var unid : String
) {
	override fun toString(): String {
		val sb = StringBuffer()
		sb.append("[ Class: TransferAdminP").append("\t")
		sb.append("sn:" + sn).append(";")
		sb.append("unid:" + unid).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
