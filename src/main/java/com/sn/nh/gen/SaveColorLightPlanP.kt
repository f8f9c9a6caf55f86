/*
 * Pairs an optional dnid with an optional array of UpColorPlan entries, and the array prints
 * through its default toString rather than entry by entry.
 */
package com.sn.nh.gen

open class SaveColorLightPlanP(
var dnid: String? = null,
var planData: Array<UpColorPlan>? = null
) {

	override public fun toString(): String {
		var sb : StringBuffer = StringBuffer()
		sb.append("[ Class: SaveColorLightPlanP").append("\t")
		sb.append("dnid:" + dnid).append(";") 
		sb.append("planData:" + planData).append(";") 
		sb.append(" ]")
		return sb.toString()
	}   
}
