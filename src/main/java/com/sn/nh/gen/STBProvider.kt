/*
 * Describes a provider by optional id, name and type strings and prints them as one bracketed,
 * semicolon-separated line.
 */
package com.sn.nh.gen

open class STBProvider(
var id: String? = null,
var providerName: String? = null,
var type: String? = null
) {

	override public fun toString(): String {
		var sb : StringBuffer = StringBuffer()
		sb.append("[ Class: STBProvider").append("\t")
		sb.append("id:" + id).append(";") 
		sb.append("providerName:" + providerName).append(";") 
		sb.append("type:" + type).append(";") 
		sb.append(" ]")
		return sb.toString()
	}   
}
