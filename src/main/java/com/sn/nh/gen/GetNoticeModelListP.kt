/*
 * Holds the entity code and a search key for a template-list request; toString writes each field
 * as name:value followed by a semicolon.
 */
package com.sn.nh.gen

/**
 * 获取模版列表所需参数
 */
 @Suppress("unused")
open class GetNoticeModelListP(
    /** (*) 实体唯一码 */
    var sn: String? = null,
    /** (&) 搜索Key，默认为null */
    var searchKey: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetNoticeModelListP").append("\t")
            .append("sn:" + sn).append(";")
            .append("searchKey:" + searchKey).append(";")
            .append(" ]")
        return sb.toString()
    }
}
