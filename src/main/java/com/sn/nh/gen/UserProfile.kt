/*
 * Holds five optional profile strings, nid, name, phone, avatarHash and email, each null by
 * default so any subset can be set by name.
 */
package com.sn.nh.gen

open class UserProfile (
	var nid : String? = null,
	var name : String? = null,
	var phone : String? = null,
	var avatarHash : String? = null,
	var email : String? = null
) {
	/**
	 * Fields print in declaration order, each as name:value followed by a semicolon, inside a
	 * class-tagged bracket.
	 */
	override fun toString(): String {
		val sb = StringBuffer()
		sb.append("[ Class: UserProfile").append("\t")
		sb.append("nid:" + nid).append(";")
		sb.append("name:" + name).append(";")
		sb.append("phone:" + phone).append(";")
		sb.append("avatarHash:" + avatarHash).append(";")
		sb.append("email:" + email).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
