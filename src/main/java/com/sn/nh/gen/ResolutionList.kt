/*
 * Groups a current and a library best PxModel with matching PxModel arrays, all nullable, and
 * prints them on one line.
 */
package com.sn.nh.gen

open class ResolutionList(
var curBestResolution: PxModel? = null,
var libBestResolution: PxModel? = null,
var curResolutionList: Array<PxModel>? = null,
var libResolutionList: Array<PxModel>? = null
) {

	override public fun toString(): String {
		var sb : StringBuffer = StringBuffer()
		sb.append("[ Class: ResolutionList").append("\t")
		sb.append("curBestResolution:" + curBestResolution).append(";") 
		sb.append("libBestResolution:" + libBestResolution).append(";") 
		// Arrays print through their default toString, which gives a type and hash rather than the
		// elements.
		sb.append("curResolutionList:" + curResolutionList).append(";") 
		sb.append("libResolutionList:" + libResolutionList).append(";") 
		sb.append(" ]")
		return sb.toString()
	}   
}
