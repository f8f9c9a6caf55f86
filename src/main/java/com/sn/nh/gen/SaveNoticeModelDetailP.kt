/*
 * Mutable holder for saving a notice model: a token, an NHNoticeModel payload and a doApply
 * string, all nullable with null defaults.
 */
package com.sn.nh.gen

open class SaveNoticeModelDetailP(

    /**
     *  Login Token
     */
    var sn: String? = null
    ,

    /**
     * 通知模型数据
     */
    var noticeModelData: NHNoticeModel? = null
    ,

    /**
     * 是否提交。true--提交到手机 false--提交到服务器+手机
     */
    var doApply: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SaveNoticeModelDetailP")
                .append("\t")
        sb.append("sn:" + this.sn)
                .append(";")
        sb.append("noticeModelData:" + this.noticeModelData)
                .append(";")
        // doApply is printed as its raw string; nothing here parses or checks it, so any value
        // passes through unchanged.
        sb.append("doApply:" + this.doApply)
                .append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
