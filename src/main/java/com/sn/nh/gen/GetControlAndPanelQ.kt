/*
 * Holds the reply pair of function view models and device panels as two nullable arrays that both
 * default to null.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel

open class GetControlAndPanelQ(
        /* 功能列表 */
        var control: Array<NHBaseViewModel>? = null, /* 面板列表 */
        var devicePanel: Array<NHDevicePanel>? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetControlAndPanelQ").append("\t")
        // Arrays are joined using their default JVM toString, so the output shows the array type
        // and hash, not the elements.
        sb.append("control:" + control).append(";")
        sb.append("devicePanel:" + devicePanel).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
