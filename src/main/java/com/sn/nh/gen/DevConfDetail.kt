/*
 * Describes one device configuration entry: its name, value, key, value type, edit type, range,
 * visibility flag and selectable options. Every field is nullable and defaults to null.
 */
package com.sn.nh.gen

/** 设备配置详情 */
open class DevConfDetail(
        /** 配置的名称 */
        var name: String? = null,
        /** 配置的值 */
        var value: String? = null,
        /** 值的类型 */
        var type: NHCPValueType? = null,
        /** 配置的编辑类型 */
        var editType: NHLinkageEditType? = null,
        /** 值的键值 */
        var key: String? = null,
        /** 配置的值范围 */
        var range: NHLinkageActionRange? = null,
        /** 是否显示 */
        var show: BoolEnum? = null,
        /** 配置的可选项 */
        var valOptions: Array<NHLinkageActionOptions>? = null
) {
    /**
     * toString 方法
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: DevConfDetail").append("\t")
        sb.append("name:" + name).append(";")
        sb.append("value:" + value).append(";")
        // Nested values such as type, editType, range and show print through their own toString,
        // or as "null".
        sb.append("type:" + type).append(";")
        sb.append("editType:" + editType).append(";")
        sb.append("key:" + key).append(";")
        sb.append("range:" + range).append(";")
        sb.append("show:" + show).append(";")
        // valOptions is an Array, so it prints with the JVM's default array text, a type tag and
        // hash code. The individual options do not appear in the result.
        sb.append("valOptions:" + valOptions).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
