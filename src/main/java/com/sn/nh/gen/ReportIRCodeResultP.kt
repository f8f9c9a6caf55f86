/*
 * Bundles an nid with an array of IrCodeData for reporting remote-control data; both fields
 * default to null.
 */
package com.sn.nh.gen

/**
 * 上报遥控数据
 */
open class ReportIRCodeResultP(
        /**
         * nid
         */
        var nid: String? = null,

        /**
         * irCodeData
         */
        var irCodeData: Array<IrCodeData>? = null

) {
    /**
     * irCodeData is appended as the array object, so its entries do not appear in the text.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: ReportIRCodeResultP").append("\t")
        sb.append("nid:").append(nid).append(";")
        sb.append("irCodeData:").append(irCodeData).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
