/*
 * Pairs a device category id with its display name, an NHLabelText object, and formats both into
 * one line.
 */
package com.sn.nh.gen

/** 设备类型数据 */
open class DevType(
        /** 分类类型id */
        var id: String? = null,
        /** 分类名称 */
        var name: NHLabelText? = null
) {
    /**
     * toString 方法
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: DevType").append("\t")
        sb.append("id:" + id).append(";")
        // name is rendered through NHLabelText's own toString, or as "null" when unset.
        sb.append("name:" + name).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
