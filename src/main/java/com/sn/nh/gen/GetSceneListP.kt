/*
 * Wraps the non-null entity code used to request the scene list; toString prints it inside a
 * bracketed class label.
 */
package com.sn.nh.gen

/**
 * 获取场景列表参数
 */
open class GetSceneListP(
    /** (*)实体唯一码 */
    var sn: String
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetSceneListP").append("\t")
            .append("sn:" + sn).append(";")
            .append(" ]")
        return sb.toString()
    }
}
