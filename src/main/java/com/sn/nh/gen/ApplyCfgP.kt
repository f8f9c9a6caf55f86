/*
 * Wraps one nullable sn, and toString prints it as sn:value; after a bracketed class label.
 */
package com.sn.nh.gen

open class ApplyCfgP(
     var sn: String? = null // 手机的唯一id
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: ApplyCfgP").append("\t")
        sb.append("sn:" + sn).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
