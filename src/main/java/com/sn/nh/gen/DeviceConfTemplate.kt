/*
 * Ties a protocol id and a device type id to a list of DevConfDetail entries, forming the
 * configuration template for that kind of device.
 */
package com.sn.nh.gen

/** 设备配置模板 */
open class DeviceConfTemplate(
        /** 设备的协议id */
        var protocolId: String? = null,
        /** 设备的类型id */
        var devTypeId: String? = null,
        /** 设备的配置列表 */
        var conf: Array<DevConfDetail>? = null
) {
    /**
     * toString 方法
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: DeviceConfTemplate").append("\t")
        sb.append("protocolId:" + protocolId).append(";")
        sb.append("devTypeId:" + devTypeId).append(";")
        // Because conf is an Array, it prints as a type tag and hash code rather than its
        // DevConfDetail entries.
        sb.append("conf:" + conf).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
