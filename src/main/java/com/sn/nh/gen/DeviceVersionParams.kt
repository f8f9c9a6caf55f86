/*
 * Bundles a node id, a name and the h and s version strings for a version-update request. nid,
 * name and sVersion are required and non-null. hVersion has a default but the later sVersion does
 * not, so a caller that skips hVersion must pass sVersion by name.
 */
package com.sn.nh.gen

/** 版本更新请求参数列表 */
open class DeviceVersionParams(
        /** 节点id */
        var nid: String,
        /** 名称 */
        var name: String,
        /** h版本 */
        var hVersion: String? = null,
        /** s版本 */
        var sVersion: String
) {
    /**
     * toString 方法
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: DeviceVersionParams").append("\t")
        sb.append("nid:" + nid).append(";")
        sb.append("name:" + name).append(";")
        // An omitted hVersion prints as "hVersion:null;".
        sb.append("hVersion:" + hVersion).append(";")
        sb.append("sVersion:" + sVersion).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
