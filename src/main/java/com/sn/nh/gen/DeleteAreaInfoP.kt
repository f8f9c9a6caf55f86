/*
 * Parameters for deleting areas; areaIds may hold several ids joined by commas, and doApply is
 * kept as a string.
 */
package com.sn.nh.gen

//删除区域信息
open class DeleteAreaInfoP (

    var sn: String?=null,
    //区域ids，多个以“,”分隔
    var areaIds: String?=null,
    var doApply: String?=null) {


    /**
     * Writes areaIds exactly as stored, so ids 1 and 2 show as areaIds:1,2;.
     */
    override fun toString(): String {
        val sb=StringBuffer()
        sb.append("[ Class: DeleteAreaInfoP").append("\t")
        sb.append("sn:"+this.sn?:"").append(";")
        sb.append("areaIds:"+this.areaIds?:"").append(";")
        sb.append("doApply:"+this.doApply?:"").append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
