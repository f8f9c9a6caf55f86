/*
 * Carries the non-null entity code and scene id needed to fetch one scene's details, with a
 * toString listing both fields.
 */
package com.sn.nh.gen

/**
 * 获取场景详细信息 参数
 */
open class GetSceneInfoP(
    /** (*)实体唯一码 */
    var sn: String,
    /** (*)场景ID */
    var sceneId: String
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetSceneInfoP").append("\t")
            .append("sn:" + sn).append(";")
            .append("sceneId:" + sceneId).append(";")
            .append(" ]")
        return sb.toString()
    }
}
