/*
 * Holds a sn, a nullable DeviceInfo and a doApply string for saving device info, and unset fields
 * print as null.
 */
package com.sn.nh.gen

open class SaveDeviceInfoP(
var sn: String? = null,
var devData: DeviceInfo? = null,
var doApply: String? = null
) {

	override public fun toString(): String {
		var sb : StringBuffer = StringBuffer()
		sb.append("[ Class: SaveDeviceInfoP").append("\t")
		sb.append("sn:" + sn).append(";") 
		sb.append("devData:" + devData).append(";") 
		sb.append("doApply:" + doApply).append(";") 
		sb.append(" ]")
		return sb.toString()
	}   
}
