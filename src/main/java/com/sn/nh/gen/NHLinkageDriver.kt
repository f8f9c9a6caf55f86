/*
 * Carries one linkage driver. id, type, protocolId, devTypeId and the operations array have no
 * defaults, so every construction must supply them. name, driverFile and hasLib default to null.
 */
package com.sn.nh.gen

/**
 * 联动设备详情 接口返回
 */
open class NHLinkageDriver (

        /**
         * 驱动ID
         */
        var id: String,
        var type: String,
        /**
         * 驱动名称
         */
        var name: NHLabelText? = null,
        /**
         * 驱动文件
         */
        var driverFile: String? = null,
        var protocolId: String,
        var devTypeId: String,
        /**
         * 操作列表
         */
        var operations: Array<NHLinkageDriverOperationInfo>,
        var hasLib: BoolEnum? = null
){

    /**
     * Output follows the same "[ Class: ...\tkey:value; ... ]" shape as the other linkage types.
     * operations prints as an array reference, not its entries.
     */
    override fun toString(): String = StringBuffer().apply {
        append("[ Class: ").append(NHLinkageDriver::class.java.simpleName).append("\t")
        append("id:" + id).append(";")
        append("type:" + type).append(";")
        append("name:" + name).append(";")
        append("driverFile:" + driverFile).append(";")
        append("protocolId:" + protocolId).append(";")
        append("devTypeId:" + devTypeId).append(";")
        append("operations:" + operations).append(";")
        append("hasLib:" + hasLib).append(";")
        append(" ]")
    }.toString()

}
