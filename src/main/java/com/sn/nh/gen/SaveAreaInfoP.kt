/*
 * Bundles a sn, a floor id, nullable AreaData and a doApply string for saving area info, with a
 * one-line text form.
 */
package com.sn.nh.gen

open class SaveAreaInfoP(
var sn: String? = null,
var floorId: String? = null,
var areaData: AreaData? = null,
var doApply: String? = null
) {

	override public fun toString(): String {
		var sb : StringBuffer = StringBuffer()
		sb.append("[ Class: SaveAreaInfoP").append("\t")
		sb.append("sn:" + sn).append(";") 
		sb.append("floorId:" + floorId).append(";") 
		sb.append("areaData:" + areaData).append(";") 
		sb.append("doApply:" + doApply).append(";") 
		sb.append(" ]")
		return sb.toString()
	}   
}
