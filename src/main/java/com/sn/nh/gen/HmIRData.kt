/*
 * Describes one infrared code set by id, rank, type, frequency, string exts and a supported-key
 * array; HmIRResult carries an array of these.
 */
package com.sn.nh.gen

open class HmIRData(
	var id: String? = null,
	var rank: String? = null,
	var type: String? = null,
	var frequency: String? = null,
	var exts: String? = null,
	var supportKeys: Array<HmIRSuppotKey>? = null
) {
    /**
     * No value is parsed or converted here; supportKeys shows as array type and identity hash
     * rather than its keys.
     */
    override fun toString(): String {
	    val sb = StringBuffer()
		sb.append("[ Class: HmIRData").append("\t")
		sb.append("id:" + id).append(";")
		sb.append("rank:" + rank).append(";")
		sb.append("type:" + type).append(";")
		sb.append("frequency:" + frequency).append(";")
		sb.append("exts:" + exts).append(";")
		sb.append("supportKeys:" + supportKeys).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
