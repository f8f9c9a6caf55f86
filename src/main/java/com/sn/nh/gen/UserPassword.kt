/*
 * Carries optional old and new password strings, both null by default, and toString prints each
 * value as given.
 */
package com.sn.nh.gen

open class UserPassword (
	var oldPassword : String? = null,
	var newPassword : String? = null
) {
	override fun toString(): String {
		val sb = StringBuffer()
		sb.append("[ Class: UserPassword").append("\t")
		sb.append("oldPassword:" + oldPassword).append(";")
		sb.append("newPassword:" + newPassword).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
