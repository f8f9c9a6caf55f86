/*
 * Parameters for deleting plan pages, narrowed by page ids, floor id and area id; all four fields
 * are nullable.
 */
package com.sn.nh.gen

//删除预案页面
open class DeletePageInfoP (

    var sn: String?=null,
    //删除页面页id
    var pageIds: String?=null,
    //删除页面楼层id
    var floorId: String?=null,
    //删除页面区域id
    var areaId: String?=null) {


    /**
     * Lists sn, pageIds, floorId and areaId in order, e.g. floorId 2 gives floorId:2;.
     */
    override fun toString(): String {
        val sb=StringBuffer()
        sb.append("[ Class: DeletePageInfoP").append("\t")
        sb.append("sn:"+this.sn?:"").append(";")
        sb.append("pageIds:"+this.pageIds?:"").append(";")
        sb.append("floorId:"+this.floorId?:"").append(";")
        sb.append("areaId:"+this.areaId?:"").append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
