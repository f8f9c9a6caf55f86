/*
 * Pairs a horizontal and a vertical sub-layout for one panel type; either orientation may be
 * missing.
 */
package com.sn.nh.gen

/** 面板类型对应的布局
 */
class NHDevicePanelLayout(
    var horizontal: NHDevicePanelSubLayout? = null,
    var vertical: NHDevicePanelSubLayout? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHDevicePanelLayout").append("\t");
        // Each sub-layout prints with its own bracketed dump.
        sb.append("horizontal:" + this.horizontal).append(";");
        sb.append("vertical:" + this.vertical).append(";");
        sb.append(" ]");
        return sb.toString()
    }
}
