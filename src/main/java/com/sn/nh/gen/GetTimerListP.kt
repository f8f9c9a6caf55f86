/*
 * Holds the entity code and a search keyword for a timer-list request; toString appends each as
 * name:value; inside the bracketed class label.
 */
package com.sn.nh.gen

/**
 * 获取定时器列表所需参数类
 */
 @Suppress("unused")
open class GetTimerListP(
    var sn: String? = null, // 实体唯一码
    var searchKey: String? = null // 搜索关键字
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetTimerListP").append("\t")
            .append("sn:" + sn).append(";")
            .append("searchKey:" + searchKey).append(";")
            .append(" ]")
        return sb.toString()
    }
}
