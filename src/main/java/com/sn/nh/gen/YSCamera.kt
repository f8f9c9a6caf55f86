/*
 * Mutable holder for a CameraType and three nullable strings, all defaulting to null, with a
 * readable toString.
 */
package com.sn.nh.gen

open class YSCamera (
    var type: CameraType? = null,
    var token: String? = null,
    var userName: String? = null,
    var sn: String? = null
) {
    /**
     * Null fields print as the text null, and each field is followed by a semicolon.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: YSCamera").append("\t")
        sb.append("type:" + type).append(";")
        sb.append("token:" + token).append(";")
        sb.append("userName:" + userName).append(";")
        sb.append("sn:" + sn).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
