/*
 * Requests a protocol's device type list, optionally with a current device type ID and a flag
 * saying whether the type may be changed.
 */
package com.sn.nh.gen

/**
 * 获取协议所有设备类别列表
 */
open class GetDevTypeListP(
        /* 协议ID */
        var protocolId: String? = null, /* 设备类型id */
        var devTypeId: String? = null, /* 是否可修改设备类型 */
        var typeRevisable: String? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetDevTypeListP").append("\t")
        sb.append("protocolId:" + protocolId).append(";")
        sb.append("devTypeId:" + devTypeId).append(";")
        // The flag is a String, not a Boolean, so whatever text the caller set is printed
        // unchanged.
        sb.append("typeRevisable:" + typeRevisable).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
