/*
 * Identifies one function by gateway sn plus control ID, and prints both fields in declaration
 * order, each followed by a semicolon.
 */
package com.sn.nh.gen

/**
 * 获取功能信息
 */
open class GetControlInfoP(
        /* 网关sn */
        var sn: String? = null, /* 功能ID */
        var controlId: String? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetControlInfoP").append("\t")
        sb.append("sn:" + sn).append(";")
        sb.append("controlId:" + controlId).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
