/*
 * Carries the nid and access token for a location lookup as non-null mutable fields, with a
 * toString that prints both.
 */
package com.sn.nh.gen

/**
 * 获取用户地理位置信息参数类
 */
 @Suppress("unused")
open class GetLocationInfoP(
    var nid: String,
    var accessToken: String
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetLocationInfoP").append("\t")
            .append("nid:" + nid).append(";")
            .append("accessToken:" + accessToken).append(";")
            .append(" ]")
        return sb.toString()
    }
}
