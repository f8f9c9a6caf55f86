/*
 * Gathers one device's id, localized name, area and floor ids, type id, configuration and
 * infrared-remote data into one mutable object. Every field is nullable with a null default, so
 * callers can fill in only the parts they have. toString lists all fourteen fields in declaration
 * order, each followed by a semicolon.
 */
package com.sn.nh.gen

/** 设备信息类 */
open class DeviceInfo(
        /** 设备id */
        var id: String? = null,
        /** 设备名称 */
        var nameIntl: NHLabelText? = null,
        /** 设备所在区域id */
        var area: String? = null,
        /** 设备所在楼层id */
        var floor: String? = null,
        /** 设备二级分类id */
        var devTypeId: String? = null,
        /** 设备配置数据 */
        var conf: Any? = null,
        /** 紅外设备识别码 */
        var driver: String? = null,
        /** 功能类型 */
        var functionType: String? = null,
        /** 红外子设备父设备 */
        var irParentDev: String? = null,
        /** 红外子设备遥控组号 */
        var irGroupCode: String? = null,
        /** app的数据 */
        var appData: AppData? = null,
        /** 红外遥控器数据 */
        var irRemoteController: IRRemoteController? = null,
        /** 红外设备快捷设置 */
        var shortCutList: Array<ShortCut>? = null,
        /** 红外遥控库数据 */
        var hmIrRemoteController: HMIRRemoteController? = null
) {
    /**
     * toString 方法
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: DeviceInfo").append("\t")
        sb.append("id:" + id).append(";")
        sb.append("nameIntl:" + nameIntl).append(";")
        sb.append("area:" + area).append(";")
        sb.append("floor:" + floor).append(";")
        sb.append("devTypeId:" + devTypeId).append(";")
        // conf is typed Any?, so its text depends on the runtime object stored in it. A String
        // prints as is, and any other object prints through its own toString.
        sb.append("conf:" + conf).append(";")
        sb.append("driver:" + driver).append(";")
        sb.append("functionType:" + functionType).append(";")
        // irParentDev and irGroupCode are plain strings here, and no link to another DeviceInfo is
        // resolved.
        sb.append("irParentDev:" + irParentDev).append(";")
        sb.append("irGroupCode:" + irGroupCode).append(";")
        sb.append("appData:" + appData).append(";")
        sb.append("irRemoteController:" + irRemoteController).append(";")
        // shortCutList is an Array, so it prints as a type tag and hash code, not its ShortCut
        // entries.
        sb.append("shortCutList:" + shortCutList).append(";")
        sb.append("hmIrRemoteController:" + hmIrRemoteController).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
