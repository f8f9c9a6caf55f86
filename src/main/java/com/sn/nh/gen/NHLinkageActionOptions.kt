package com.sn.nh.gen

/**
 * 枚举值选项: one value a linkage action or condition may take, with its display name.
 */
open class NHLinkageActionOptions(
        var value: String? = null,       // 选项值
        var name: NHLabelText? = null    // 选项名称
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHLinkageActionOptions").append("\t")
        sb.append("value:" + value).append(";")
        sb.append("name:" + name).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
