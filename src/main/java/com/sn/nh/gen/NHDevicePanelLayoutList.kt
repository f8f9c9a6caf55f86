/*
 * Links a panel type to its layout; NHDevicePanel holds an array of these for different app types.
 */
package com.sn.nh.gen

/** APP 类型对应的布局元素
 */
class NHDevicePanelLayoutList(
    var panelType: NHPanelType? = null,
    var layout: NHDevicePanelLayout? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHDevicePanelLayoutList").append("\t");
        sb.append("panelType:" + this.panelType).append(";");
        // The nested layout dumps inline.
        sb.append("layout:" + this.layout).append(";");
        sb.append(" ]");
        return sb.toString()
    }
}
