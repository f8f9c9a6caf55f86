/*
 * Pairs a nullable serial number with a nullable CameraType for a token deletion request and
 * formats both for display.
 */
package com.sn.nh.gen

open class DeleteYSTokenP(
        /** 流水号 */
        var sn: String? = null,
        /** 分类 */
        var type: CameraType? = null
) {
    /**
     * toString 方法
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: DeleteYSTokenP").append("\t")
        sb.append("sn:" + sn).append(";")
        // The type appears through its own toString, or as "null" when unset.
        sb.append("type:" + type).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
