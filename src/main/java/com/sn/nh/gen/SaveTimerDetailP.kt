/*
 * Mutable holder for saving timer details: a token, an NHTimerDetail payload and a doApply string,
 * each nullable and defaulting to null.
 */
package com.sn.nh.gen

open class SaveTimerDetailP(

    /**
     *  Login Token
     */
    var sn: String? = null
    ,

    /**
     * 修改后的定时详情
     */
    var timerData: NHTimerDetail? = null
    ,

    /**
     * 是否提交。0--到手机 1--到服务器+手机
     */
    var doApply: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SaveTimerDetailP")
                .append("\t")
        sb.append("sn:" + this.sn)
                .append(";")
        // timerData is rendered by NHTimerDetail's own toString, or as null when unset.
        sb.append("timerData:" + this.timerData)
                .append(";")
        sb.append("doApply:" + this.doApply)
                .append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
