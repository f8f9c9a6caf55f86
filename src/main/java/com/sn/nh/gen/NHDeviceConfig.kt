/*
 * Provisioning message payload that pairs a device ID with its configure operation, built on the
 * shared message data model.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseMessageDataModel

/** 配网对象模型
 */
class NHDeviceConfig(
    /** 设备ID */
    var did: String? = null,
    /** 配置操作 */
    var conf: BoolEnum? = null
) : NHBaseMessageDataModel() {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHDeviceConfig").append("\t");
        // The base fields come first, with no separator before this class's own fields.
        sb.append(super.toString())
        sb.append("did:" + this.did).append(";");
        sb.append("conf:" + this.conf).append(";");
        sb.append(" ]");
        return sb.toString()
    }
}
