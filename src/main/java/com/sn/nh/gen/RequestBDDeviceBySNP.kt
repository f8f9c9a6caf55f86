/*
 * Wraps the single sn used to look up a BD device, null until set.
 */
package com.sn.nh.gen

/**
 * 按SN查询BD设备
 */
open class RequestBDDeviceBySNP(
        /**
         * sn
         */
        var sn: String? = null

) {
    /**
     * Renders as "[ Class: RequestBDDeviceBySNP<tab>sn:X; ]", and an unset sn gives sn:null.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: RequestBDDeviceBySNP").append("\t")
        sb.append("sn:").append(sn).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
