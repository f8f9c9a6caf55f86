/*
 * Carries the short form of a notice: its id, multilingual name, and the device it concerns, with
 * bus, interface, driver, area and floor. Every field is mutable and defaults to null.
 */
package com.sn.nh.gen

/**
 * 简略信息
 */
open class NHNoticeInfo(
    //警告id
    var id: String?=null,
    //固有名称
    //支持多语种
    var nameIntl: NHLabelText?=null,
    //设备id
    var devId: String?=null,
    var devName: NHLabelText?=null,
    var busId: String?=null,
    //所属设备接口简称：eth0
    var conn: String?=null,
    var driverId: String?=null,
    //地理位置
    var area: String?=null,
    var areaName: NHLabelText?=null,
    //所在楼层
    var floor: String?=null,
    var floorName: NHLabelText?=null

) {
    /**
     * With only id set to n1 the result is "[ Class: NHNoticeInfo\tid:n1;nameIntl:null;" and so on
     * through "floorName:null;", then " ]"; fields appear in declaration order and unset ones
     * print as null.
     */
    override fun toString(): String {

        val sb = StringBuffer()
        sb.append("[ Class: NHNoticeInfo").append("\t")
        sb.append("id:" + id).append(";")
        //固有信息
        sb.append("nameIntl:" + nameIntl).append(";")
        sb.append("devId:" + devId).append(";")
        sb.append("devName:" + devName).append(";")
        sb.append("busId:" + busId).append(";")
        sb.append("conn:" + conn).append(";")
        sb.append("driverId:" + driverId).append(";")
        sb.append("area:" + area).append(";")
        sb.append("areaName:" + areaName).append(";")
        //所在楼层
        sb.append("floor:" + floor).append(";")
        sb.append("floorName:" + floorName).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
