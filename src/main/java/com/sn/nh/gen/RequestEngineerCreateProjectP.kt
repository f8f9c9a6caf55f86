/*
 * Gathers the inputs for creating a project: a templateId, a mac, a name and an array of
 * EngineerZigbee entries from the model package, all nullable.
 */
package com.sn.nh.gen

import com.sn.nh.model.EngineerZigbee

/**
 * 创建项目
 */
open class RequestEngineerCreateProjectP(
        /**
         * templateId
         */
        var templateId: String? = null,

        /**
         * mac
         */
        var mac: String? = null,

        /**
         * name
         */
        var name: String? = null,

        /**
         * zigbee
         */
        var zigbee: Array<EngineerZigbee>? = null

) {
    /**
     * Fields appear in declaration order, and zigbee is appended as the array reference, so the
     * EngineerZigbee entries themselves are not listed.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: RequestEngineerCreateProjectP").append("\t")
        sb.append("templateId:").append(templateId).append(";")
        sb.append("mac:").append(mac).append(";")
        sb.append("name:").append(name).append(";")
        sb.append("zigbee:").append(zigbee).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
