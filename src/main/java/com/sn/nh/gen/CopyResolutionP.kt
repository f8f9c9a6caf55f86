/*
 * Parameters for copying a plan from one plan type to another within an area on a server; every
 * field is nullable and defaults to null.
 */
package com.sn.nh.gen

//復制預案
open class CopyResolutionP (

    //服务器号
    var sn: String?=null,
    //复制来源的预案类型
    var fromResolutionType: String?=null,
    //复制目标的预案类型
    var toResolutionType: String?=null,
    //区域id
    var areaId: String?=null,
    var clearPages: BoolEnum?=null) {


    /**
     * Lists the five fields in declaration order as name:value; pairs; clearPages shows however
     * BoolEnum renders as a string.
     */
    override fun toString(): String {
        val sb=StringBuffer()
        sb.append("[ Class: CopyResolutionP").append("\t")
        sb.append("sn:"+this.sn?:"").append(";")
        sb.append("fromResolutionType:"+this.fromResolutionType?:"").append(";")
        sb.append("toResolutionType:"+this.toResolutionType?:"").append(";")
        sb.append("areaId:"+this.areaId?:"").append(";")
        sb.append("clearPages:"+this.clearPages?:"").append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
