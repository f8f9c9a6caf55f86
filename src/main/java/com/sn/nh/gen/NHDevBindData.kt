/*
 * Carries the result of a device-binding list query: the target device type, its display name, and
 * the devices that can be bound.
 */
package com.sn.nh.gen

/** 设备绑定列表: 查询 data
 */
class NHDevBindData(
    /** 目标设备类型ID */
    var targetDevTypeId: String? = null,
    /** 设备类型名称 */
    var devTypeName: NHLabelText? = null,
    /** 设备列表 */
    var devList: Array<NHDevBindItemInfo>? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHDevBindData").append("\t");
        sb.append("targetDevTypeId:" + this.targetDevTypeId).append(";");
        sb.append("devTypeName:" + this.devTypeName).append(";");
        // Concatenating an Array prints its type and hash code, not its elements.
        sb.append("devList:" + this.devList).append(";");
        sb.append(" ]");
        return sb.toString()
    }
}
