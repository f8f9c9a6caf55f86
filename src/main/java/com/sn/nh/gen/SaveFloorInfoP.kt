/*
 * Mutable holder for a floor-save request that pairs a token and a mode string with a FloorData
 * object; all three default to null.
 */
package com.sn.nh.gen

open class SaveFloorInfoP(

    /**
     *  Login Token
     */
    var sn: String? = null
    ,

    /**
     * 楼层数据
     */
    var floorData: FloorData? = null
    ,

    /**
     * 是否提交。0--查询 1--保存+2--保存+查询
     */
    var doApply: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SaveFloorInfoP")
                .append("\t")
        sb.append("sn:" + this.sn)
                .append(";")
        // String concatenation calls toString on the nested floorData, so FloorData decides the
        // format of this part.
        sb.append("floorData:" + this.floorData)
                .append(";")
        sb.append("doApply:" + this.doApply)
                .append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
