/*
 * Wraps the gateway sn for a combined function-and-panel request; toString tags it with the class
 * name and closes with a bracket.
 */
package com.sn.nh.gen

/**
 * 获取功能与面板
 */
open class GetControlAndPanelP(
        /* 网关sn */
        var sn: String? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetControlAndPanelP").append("\t")
        sb.append("sn:" + sn).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
