/*
 * Names the protocol and device type whose QR-code add-device config template is wanted; toString
 * prints protocolId and then devTypeId, with unset values shown as null.
 */
package com.sn.nh.gen

/**
 * 获取设备二维码添加配置模板
 */
open class GetDevConfTemplateP(
        /* 协议ID */
        var protocolId: String? = null, /* 设备类型 */
        var devTypeId: String? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetDevConfTemplateP").append("\t")
        sb.append("protocolId:" + protocolId).append(";")
        sb.append("devTypeId:" + devTypeId).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
