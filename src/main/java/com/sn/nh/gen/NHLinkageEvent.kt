package com.sn.nh.gen

/**
 * 联动事件: one action a linkage, timer, scene shortcut performs. Every field is optional.
 */
open class NHLinkageEvent(
        var action: NHCPActionType? = null, // 动作类型
        var type: NHCPValueType? = null,    // 值类型
        var cmdType: CmdTypeEnum? = null,   // 指令类型
        var devId: String? = null,          // 设备编码
        var oid: String? = null,            // 数据点
        var value: String? = null,          // 值
        var wait: LinkageWait? = null       // 是否等待
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHLinkageEvent").append("\t")
        sb.append("action:" + action).append(";")
        sb.append("type:" + type).append(";")
        sb.append("cmdType:" + cmdType).append(";")
        sb.append("devId:" + devId).append(";")
        sb.append("oid:" + oid).append(";")
        sb.append("value:" + value).append(";")
        sb.append("wait:" + wait).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
