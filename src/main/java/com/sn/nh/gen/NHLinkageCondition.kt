/*
 * Holds one linkage trigger condition on a device or data point. Every property is nullable and
 * defaults to null, so an empty instance can be built and filled in later. It carries the
 * comparison (type, value, operate, plus range and valOptions) alongside device details such as
 * driver, bus, protocol and display names. As an open non-data class it compares by identity, and
 * only toString is overridden.
 */
package com.sn.nh.gen

/**
 * 联动条件
 * 设备或数据点 的触发条件
 */
open class NHLinkageCondition (
        /** 设备编码 */
        var devId: String? = null,
        /** 数据点 */
        var oid: String? = null,
        /** 联动事件类型 */
        var type: NHCPValueType? = null,
        /** 触发值 */
        var value:String? = null,
        /** 比较符号 */
        var operate:String? = null,
        /** 编辑状态 */
        var editType:NHLinkageEditType? = null,
        /** 设备驱动id */
        var driverId:String? = null,
        /** 设备名称 */
        var devName: NHLabelText? = null,
        /** 数据点名称 */
        var cpName:NHLabelText? = null,
        /** busId */
        var busId:String? = null,
        /** conn */
        var conn:String? = null,
        /** protocolId */
        var protocolId:String? = null,
        /** devTypeId */
        var devTypeId:String? = null,
        /** CmdTypeEnum */
        var cmdType: CmdTypeEnum? = null,
        /** 数值范围 */
        var range:NHLinkageActionRange? = null,
        /** 枚举值设置 */
        var valOptions: Array<NHLinkageActionOptions>? = null,
        /**
         * 是否为单控的走单控部分的接口
         */
        var isParent: BoolEnum? = null,
        /**
         * 单控联动设备
         */
        var irParentDev: String? = null,
        var irParentDevName: NHLabelText? = null

){

    /**
     * Builds one line of "name:value;" pairs in declaration order. A null field shows as null.
     * valOptions is an array, so it shows as its JVM type and hash code, not its elements. With
     * only devId = "d1" set, the result starts "[ Class: NHLinkageCondition\tdevId:d1;oid:null;"
     * and ends "irParentDevName:null; ]".
     */
    override fun toString(): String = StringBuffer().apply {
        // The class literal is fixed, so a subclass instance still reports NHLinkageCondition
        // here.
        append("[ Class: ").append(NHLinkageCondition::class.java.simpleName).append("\t")
        append("devId:" + devId).append(";")
        append("oid:" + oid).append(";")
        append("type:" + type).append(";")
        append("value:" + value).append(";")
        append("operate:" + operate).append(";")
        append("editType:" + editType).append(";")
        append("driverId:" + driverId).append(";")
        append("devName:" + devName).append(";")
        append("cpName:" + cpName).append(";")
        append("busId:" + busId).append(";")
        append("conn:" + conn).append(";")
        append("protocolId:" + protocolId).append(";")
        append("devTypeId:" + devTypeId).append(";")
        append("cmdType:" + cmdType).append(";")
        append("range:" + range).append(";")
        append("valOptions:" + valOptions).append(";")
        append("isParent:" + isParent).append(";")
        append("irParentDev:" + irParentDev).append(";")
        append("irParentDevName:" + irParentDevName).append(";")
        append(" ]")
    }.toString()

}
