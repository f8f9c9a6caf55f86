/*
 * Holder for saving scene info; sn and sceneData are required non-null arguments, while floor,
 * area and doApply are optional strings that default to null.
 */
package com.sn.nh.gen

open class SaveSceneInfoP(

    /**
     *  Login Token
     */
    var sn: String,

    /**
     * 修改后的场景信息
     */
    var sceneData: NHSceneDetail,

    /**
     * 场景所属楼层名
     */
    var floor: String? = null
    ,

    /**
     * 场景所属区域名
     */
    var area: String? = null
    ,

    /**
     * 是否提交。0--到手机 1--到服务器+手机
     */
    var doApply: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SaveSceneInfoP")
                .append("\t")
        sb.append("sn:" + this.sn)
                .append(";")
        sb.append("sceneData:" + this.sceneData)
                .append(";")
        // floor and area are printed even when unset, giving floor:null;area:null;, so every field
        // appears in the output.
        sb.append("floor:" + this.floor)
                .append(";")
        sb.append("area:" + this.area)
                .append(";")
        sb.append("doApply:" + this.doApply)
                .append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
