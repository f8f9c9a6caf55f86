/*
 * Wraps the single non-null entity code used to list reactors, with a bracketed toString.
 */
package com.sn.nh.gen

/**
 * 获取反应器列表参数类
 */
 @Suppress("unused")
open class GetReactorListP(
    /** (*) 实体唯一码 */
    var sn: String
) {
    override fun toString(): String {
        val sb = StringBuffer()
        // For sn "a1" the chain yields "[ Class: GetReactorListP", a tab, then "sn:a1; ]".
        sb.append("[ Class: GetReactorListP").append("\t")
            .append("sn:" + sn).append(";")
            .append(" ]")
        return sb.toString()
    }
}
