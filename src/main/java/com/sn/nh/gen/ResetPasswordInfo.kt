/*
 * Holds username, vcode and password as non-null strings with no defaults, so each instance must
 * be built with all three.
 */
package com.sn.nh.gen

open class ResetPasswordInfo(
var username: String,
var vcode: String,
var password: String
) {

	override public fun toString(): String {
		var sb : StringBuffer = StringBuffer()
		sb.append("[ Class: ResetPasswordInfo").append("\t")
		sb.append("username:" + username).append(";") 
		sb.append("vcode:" + vcode).append(";") 
		sb.append("password:" + password).append(";") 
		sb.append(" ]")
		return sb.toString()
	}   
}
