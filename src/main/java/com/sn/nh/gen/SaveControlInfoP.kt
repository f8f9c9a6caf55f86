/*
 * Carries an optional sn and an NHBaseViewModel as control data and prints both on one line, where
 * the controlData text comes from that model's toString.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel

open class SaveControlInfoP(
var sn: String? = null,
var controlData: NHBaseViewModel? = null
) {

	override public fun toString(): String {
		var sb : StringBuffer = StringBuffer()
		sb.append("[ Class: SaveControlInfoP").append("\t")
		sb.append("sn:" + sn).append(";") 
		sb.append("controlData:" + controlData).append(";") 
		sb.append(" ]")
		return sb.toString()
	}   
}
