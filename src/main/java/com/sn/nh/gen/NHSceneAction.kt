/*
 * Describes one step of a scene. It holds an instruction code, an optional control type,
 * sub-device and attribute or data point ids, a data value, an optional delay and a command
 * source. Only action and value must be given. toString prints all seven fields in declaration
 * order, with unset ones as null.
 */
package com.sn.nh.gen

class NHSceneAction(
    /**指令码*/
    var action:NHCPActionType,
    /**控制类型*/
    var type:NHCPValueType? = null,
    /**子设备ID(设备级action使用空字符串)*/
    var devId:String? = null,
    /**属性id(属性级action使用), 或者数据点id(数据点级action)*/
    var oid:String? = null,
    /**数据(设备级action使用空字符串)*/
    var value:String,
    /**延时时间*/
    var wait:LinkageWait? = null,
    /**指令来源空指令表示来自app*/
    var cmdType:CmdTypeEnum? = null
) {
    override fun toString(): String {
        val sb:StringBuffer = StringBuffer()
        sb.append("[ Class: NHSceneAction").append("\t")

        sb.append("action:" + action).append(";")
        sb.append("type:" + type).append(";")
        sb.append("devId:" + devId).append(";")
        sb.append("oid:" + oid).append(";")
        sb.append("value:" + value).append(";")
        sb.append("wait:" + wait).append(";")
        sb.append("cmdType:" + cmdType).append(";")

        sb.append(" ]")
        return sb.toString()
    }

}
