/*
 * Parameters for deleting an external device by devId on server sn, with doApply held as a string.
 */
package com.sn.nh.gen

//删除外接设备
open class DeleteOutDeviceP (

    var sn: String?=null,
    var devId: String?=null,
    var doApply: String?=null) {


    /**
     * Writes sn, devId and doApply in declaration order as name:value; pairs.
     */
    override fun toString(): String {
        val sb=StringBuffer()
        sb.append("[ Class: DeleteOutDeviceP").append("\t")
        sb.append("sn:"+this.sn?:"").append(";")
        sb.append("devId:"+this.devId?:"").append(";")
        sb.append("doApply:"+this.doApply?:"").append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
