/*
 * Mutable holder that bundles a token and a device ID with an HMIRRemoteController for a save
 * request; any field may be left null.
 */
package com.sn.nh.gen

/**
 * 保存红外遥控
 */
open class SaveHmIRDataP(

    /**
     *  Login Token
     */
    var sn: String? = null
    ,

    /**
     * 网关ID
     */
    var devId: String? = null
    ,

    /**
     * 红外遥控
     */
    var hmRemoteController: HMIRRemoteController? = null
) {
    /**
     * With sn set to t1 and nothing else set, the result is "[ Class:
     * SaveHmIRDataP<tab>sn:t1;devId:null;hmRemoteController:null; ]".
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SaveHmIRDataP")
                .append("\t")
        sb.append("sn:" + this.sn)
                .append(";")
        sb.append("devId:" + this.devId)
                .append(";")
        sb.append("hmRemoteController:" + this.hmRemoteController)
                .append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
