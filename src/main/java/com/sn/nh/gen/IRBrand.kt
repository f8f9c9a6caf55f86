/*
 * Pairs a brand id with an NHLabelText name, whose own toString supplies the printed name text.
 */
package com.sn.nh.gen

open class IRBrand(
	var id: String? = null,
	var name: NHLabelText? = null
) {
    override fun toString(): String {
	    val sb = StringBuffer()
		sb.append("[ Class: IRBrand").append("\t")
		sb.append("id:" + id).append(";")
		sb.append("name:" + name).append(";")
		sb.append(" ]")
		return sb.toString()
	}
}
