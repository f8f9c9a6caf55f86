/*
 * Carries optional sn, addr and oid strings and a nullable Long year for a yearly history request,
 * printed on one bracketed line.
 */
package com.sn.nh.gen

open class RequestYearHistoryDataP(
var sn: String? = null,
var addr: String? = null,
var oid: String? = null,
var year: Long? = null
) {

	override public fun toString(): String {
		var sb : StringBuffer = StringBuffer()
		sb.append("[ Class: RequestYearHistoryDataP").append("\t")
		sb.append("sn:" + sn).append(";") 
		sb.append("addr:" + addr).append(";") 
		sb.append("oid:" + oid).append(";") 
		// An unset year prints as year:null and does not fail.
		sb.append("year:" + year).append(";") 
		sb.append(" ]")
		return sb.toString()
	}   
}
