/*
 * Carries the nullable entity code needed for the token request; toString prints it, or null when
 * unset.
 */
package com.sn.nh.gen

/**
 * 获取萤石Token所需参数
 */
 @Suppress("unused")
open class GetYSTokenP(
     var sn: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetYSTokenP").append("\t")
            .append("sn:" + sn).append(";")
            .append(" ]")
        return sb.toString()
    }
}
