/*
 * Has the same single-field shape as the brand query but is used for city area values; the IRType
 * defaults to null and prints that way.
 */
package com.sn.nh.gen

/**
 * 红外类控制设备扩展 查询城市特征值
 */
open class GetIrCityAreaListP(/* 设备类型[空调](see和nh.gen.IRType对应) */
        var irDeviceType: IRType? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetIrCityAreaListP").append("\t")
        sb.append("irDeviceType:" + irDeviceType).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
