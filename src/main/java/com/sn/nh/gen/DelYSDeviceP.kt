/*
 * Parameters for deleting a video monitoring device, identified by server sn and deviceSerial.
 */
package com.sn.nh.gen

//删除视频监控设备
open class DelYSDeviceP (

    var sn: String?=null,
    var deviceSerial: String?=null) {


    /**
     * Prints sn then deviceSerial as name:value; pairs inside square brackets.
     */
    override fun toString(): String {
        val sb=StringBuffer()
        sb.append("[ Class: DelYSDeviceP").append("\t")
        sb.append("sn:"+this.sn?:"").append(";")
        sb.append("deviceSerial:"+this.deviceSerial?:"").append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
