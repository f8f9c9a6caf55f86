/*
 * Mutable pair of a phone number and a VcodeInfoUserExistType, open for subclassing.
 */
package com.sn.nh.gen

open class VcodeInfo (
    var phone: String,
    var exist: VcodeInfoUserExistType
) {
    override fun toString(): String {
        val sb: StringBuffer = StringBuffer()
        // Output reads "[ Class: VcodeInfo\tphone:…;exist:…; ]".
        sb.append("[ Class: VcodeInfo").append("\t")
        sb.append("phone:" + phone).append(";")
        sb.append("exist:" + exist).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
