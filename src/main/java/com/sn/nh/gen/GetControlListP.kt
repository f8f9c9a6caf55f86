/*
 * Describes a function list request by gateway sn, an NHViewType category and a free-text search
 * key, all three optional.
 */
package com.sn.nh.gen

/**
 *   获取功能列表
 */
open class GetControlListP(
        /* 网关sn */
        var sn: String? = null, /* 功能类别 */
        var type: NHViewType? = null,
        var searchKey: String? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetControlListP").append("\t")
        sb.append("sn:" + sn).append(";")
        sb.append("type:" + type).append(";")
        // A search key that was never set still appears in the output, as searchKey:null;.
        sb.append("searchKey:" + searchKey).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
