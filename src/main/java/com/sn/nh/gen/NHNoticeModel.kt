/*
 * Holds the full data of a notice: the identity, device and location fields also found in
 * NHNoticeInfo, plus watch targets, parent-device details, notes and address. Every constructor
 * parameter is optional; all except notes become mutable properties as given. notes is always
 * wrapped in a new Dynamic, even when null, so that property starts non-null. toString writes the
 * fields into one debug line.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

/**
 * 数据模型
 */
open class NHNoticeModel(

    //固有信息

    //警告id
    var id: String? = null,
    //固有名称
    //支持多语种
    var nameIntl: NHLabelText? = null,
    //设备id
    var devId: String? = null,
    //监视目标
    var watchList: Array<NHWatchTarget>? = null,
    var devName: NHLabelText? = null,
    var busId: String? = null,
    //所属设备接口简称：eth0
    var conn: String? = null,
    var driverId: String? = null,
    //是否为父设备
    var isParent: BoolEnum? = null,
    var irParentDev: String? = null,
    //备注
    notes: String? = null,
    var address: String? = null,
    //地理位置
    var area: String? = null,
    var areaName: NHLabelText? = null,
    //所在楼层
    var floor: String? = null,
    var floorName: NHLabelText? = null
) {

    //备注
    var notes: Dynamic<String>? = Dynamic(notes)

    /**
     * Fields appear in constructor order as name:value; and end with " ]"; notes goes out through
     * the Dynamic wrapper's string form, not the raw text, and an unset plain field prints as
     * null.
     */
    override fun toString(): String {

        val sb = StringBuffer()
        sb.append("[ Class: NHNoticeModel").append("\t")
        sb.append("id:" + id).append(";")
        //固有信息
        sb.append("nameIntl:" + nameIntl).append(";")
        sb.append("devId:" + devId).append(";")
        //监视目标
        sb.append("watchList:" + watchList).append(";")
        sb.append("devName:" + devName).append(";")
        sb.append("busId:" + busId).append(";")
        sb.append("conn:" + conn).append(";")
        sb.append("driverId:" + driverId).append(";")
        sb.append("isParent:" + isParent).append(";")
        sb.append("irParentDev:" + irParentDev).append(";")
        sb.append("notes:" + notes).append(";")
        sb.append("address:" + address).append(";")
        sb.append("area:" + area).append(";")
        sb.append("areaName:" + areaName).append(";")
        //所在楼层
        sb.append("floor:" + floor).append(";")
        sb.append("floorName:" + floorName).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
