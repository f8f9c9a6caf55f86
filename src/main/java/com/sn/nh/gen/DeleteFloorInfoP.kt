/*
 * Parameters for deleting floors; floorIds may join several ids with commas, and doApply is kept
 * as a string.
 */
package com.sn.nh.gen

//删除楼层信息
open class DeleteFloorInfoP (

    var sn: String?=null,
    //楼层ids，多个以“,”分隔
    var floorIds: String?=null,
    var doApply: String?=null) {


    /**
     * Writes floorIds unchanged, so floors 3 and 4 appear as floorIds:3,4;.
     */
    override fun toString(): String {
        val sb=StringBuffer()
        sb.append("[ Class: DeleteFloorInfoP").append("\t")
        sb.append("sn:"+this.sn?:"").append(";")
        sb.append("floorIds:"+this.floorIds?:"").append(";")
        sb.append("doApply:"+this.doApply?:"").append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
