/*
 * Mutable holder for an access token and a nullable Long expireTime, both defaulting to null. Its
 * toString lists both fields between brackets.
 */
package com.sn.nh.gen

open class YSToken (
    var accessToken: String? = null,
    var expireTime: Long? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: YSToken").append("\t")
        sb.append("accessToken:" + accessToken).append(";")
        sb.append("expireTime:" + expireTime).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
