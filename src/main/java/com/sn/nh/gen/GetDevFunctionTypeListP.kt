/*
 * Carries a single device type ID for listing its function categories; a missing ID prints as
 * devTypeId:null;.
 */
package com.sn.nh.gen

/**
 * 获取设备类别的所有功能类别列表
 */
open class GetDevFunctionTypeListP(
        /* 类别ID */
        var devTypeId: String? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetDevFunctionTypeListP").append("\t")
        sb.append("devTypeId:" + devTypeId).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
