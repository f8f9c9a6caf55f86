/*
 * Carries three optional strings for a view-PIN reset request, each defaulting to null, and gives
 * them a one-line bracketed text form.
 */
package com.sn.nh.gen

open class RequestResetViewPinP(
var dnid: String? = null,
var addr: String? = null,
var pinVal: String? = null
) {

	override public fun toString(): String {
		var sb : StringBuffer = StringBuffer()
		sb.append("[ Class: RequestResetViewPinP").append("\t")
		// A null field prints as the word null, for example dnid:null;
		sb.append("dnid:" + dnid).append(";") 
		sb.append("addr:" + addr).append(";") 
		sb.append("pinVal:" + pinVal).append(";") 
		sb.append(" ]")
		return sb.toString()
	}   
}
