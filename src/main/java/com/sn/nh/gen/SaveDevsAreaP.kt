/*
 * Mutable holder for a device-to-area binding request; every field is nullable and defaults to
 * null, so an instance can be built empty and filled in later.
 */
package com.sn.nh.gen

open class SaveDevsAreaP(

    /**
     *  Login Token
     */
    var sn: String? = null
    ,

    /**
     * 要操作的设备IDList，多个设备以逗号","隔开
     */
    var devIdList: Any? = null
    ,

    /**
     * 要绑定的区域ID，传空或0为取消绑定
     */
    var areaId: String? = null
    ,

    /**
     * 是否提交。0--提交到手机 1--提交到服务器+2--提交服务器+手机
     */
    var doApply: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SaveDevsAreaP")
                .append("\t")
        sb.append("sn:" + this.sn)
                .append(";")
        // devIdList is typed Any?, so this prints whatever that object's toString returns, or null
        // when unset.
        sb.append("devIdList:" + this.devIdList)
                .append(";")
        sb.append("areaId:" + this.areaId)
                .append(";")
        sb.append("doApply:" + this.doApply)
                .append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
