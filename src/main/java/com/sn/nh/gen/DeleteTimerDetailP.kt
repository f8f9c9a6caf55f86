/*
 * Carries the serial number, timer ID and apply flag for deleting a custom timer. All three are
 * nullable with null defaults, so an instance can be built empty.
 */
package com.sn.nh.gen

/** 删除自定义定时器 */
open class DeleteTimerDetailP(
        /** 流水号 */
        var sn: String? = null,
        /** 自定义定时器ID */
        var timerId: String? = null,
        /** 删除前是否应用 */
        var doApply: String? = null
) {
    /**
     * toString 方法
     */
    override fun toString(): String {
        val sb = StringBuffer()
        // A field left unset prints as the text "null", so an empty instance gives
        // "sn:null;timerId:null;doApply:null;" inside the brackets.
        sb.append("[ Class: DeleteTimerDetailP").append("\t")
        sb.append("sn:" + sn).append(";")
        sb.append("timerId:" + timerId).append(";")
        sb.append("doApply:" + doApply).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
