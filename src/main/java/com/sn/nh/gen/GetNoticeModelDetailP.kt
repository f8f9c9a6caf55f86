/*
 * Holds the entity code and template id for a template-detail request; both default to null, and
 * toString prints an unset field as the text null.
 */
package com.sn.nh.gen

/**
 * 获取模版详情所需参数
 */
 @Suppress("unused")
open class GetNoticeModelDetailP(
    /** (*) 实体唯一码 */
    var sn: String? = null,
    /** (*) 模版Id */
    var noticeModelId: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetNoticeModelDetailP").append("\t")
            .append("sn:" + sn).append(";")
            .append("noticeModelId:" + noticeModelId).append(";")
            .append(" ]")
        return sb.toString()
    }
}
