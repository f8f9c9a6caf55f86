/*
 * Holder for saving a linkage: sn and reactorData are non-null constructor arguments with no
 * defaults, so both must be supplied, while doApply is optional and defaults to null.
 */
package com.sn.nh.gen

open class SaveReactorP(

    /**
     *  Login Token
     */
    var sn: String,

    /**
     * 新建或修改联动
     */
    var reactorData: NHLinkageDetail,

    /**
     * 是否提交。0--到手机 1--到服务器+2--到服务器+手机
     */
    var doApply: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SaveReactorP")
                .append("\t")
        sb.append("sn:" + this.sn)
                .append(";")
        sb.append("reactorData:" + this.reactorData)
                .append(";")
        sb.append("doApply:" + this.doApply)
                .append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
