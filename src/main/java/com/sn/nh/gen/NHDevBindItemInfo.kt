/*
 * Describes one device in a binding list by its ID, display name and address; every field may be
 * null.
 */
package com.sn.nh.gen

/** 设备类型专用设备列表
 */
class NHDevBindItemInfo(
    /** 设备ID */
    var devId: String? = null,
    /** 设备名称 */
    var devName: NHLabelText? = null,
    /** 设备地址 */
    var addr: String? = null
) {
    /**
     * Null fields print as the text null.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHDevBindItemInfo").append("\t");
        sb.append("devId:" + this.devId).append(";");
        sb.append("devName:" + this.devName).append(";");
        sb.append("addr:" + this.addr).append(";");
        sb.append(" ]");
        return sb.toString()
    }
}
