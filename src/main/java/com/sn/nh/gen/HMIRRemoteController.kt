/*
 * Carries an infrared remote's id, frequency, type, exts, device type, brand and keys as nullable
 * mutable properties, all defaulting to null, and formats them into one bracketed text line.
 */
package com.sn.nh.gen

open class HMIRRemoteController(
	var id: String? = null,
	var frequency: String? = null,
	var type: String? = null,
	var exts: Any? = null,
	var deviceTypeId: String? = null,
	var deviceTypeName: NHLabelText? = null,
	var brandId: String? = null,
	var keys: Array<IRRemoteKey>? = null
) {
    /**
     * Null fields print as "null" and exts uses its runtime value's toString; keys is an Array, so
     * concatenation prints its type and identity hash, not the keys.
     */
    override fun toString(): String {
	    val sb = StringBuffer()
		sb.append("[ Class: HMIRRemoteController").append("\t")
		sb.append("id:" + id).append(";")
		sb.append("frequency:" + frequency).append(";")
		sb.append("type:" + type).append(";")
		sb.append("exts:" + exts).append(";")
		sb.append("deviceTypeId:" + deviceTypeId).append(";")
		sb.append("deviceTypeName:" + deviceTypeName).append(";")
		sb.append("brandId:" + brandId).append(";")
		sb.append("keys:" + keys).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
