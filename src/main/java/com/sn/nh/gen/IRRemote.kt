/*
 * Holds id, frequency, type and keys as HMIRRemoteController does, without its exts, device type
 * or brand fields.
 */
package com.sn.nh.gen

open class IRRemote(
	var id: String? = null,
	var frequency: String? = null,
	var type: String? = null,
	var keys: Array<IRRemoteKey>? = null
) {
    /**
     * keys prints as array type and identity hash rather than listing each IRRemoteKey.
     */
    override fun toString(): String {
	    val sb = StringBuffer()
		sb.append("[ Class: IRRemote").append("\t")
		sb.append("id:" + id).append(";")
		sb.append("frequency:" + frequency).append(";")
		sb.append("type:" + type).append(";")
		sb.append("keys:" + keys).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
