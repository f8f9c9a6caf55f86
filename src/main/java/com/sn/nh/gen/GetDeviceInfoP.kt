/*
 * Identifies one device by gateway sn and device ID; toString prints them as sn:…;devId:…; inside
 * the class tag.
 */
package com.sn.nh.gen

/**
 * 获取设备信息
 */
open class GetDeviceInfoP(
        /* 网关sn */
        var sn: String? = null, /* 设备sn */
        var devId: String? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetDeviceInfoP").append("\t")
        sb.append("sn:" + sn).append(";")
        sb.append("devId:" + devId).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
