/*
 * Describes a device's control panel: its IDs and types, display name, control points,
 * per-app-type layouts and preview icon. The control point list is a plain constructor argument
 * copied into controlListStr, a property of the extra panel base class.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHDevicePanelExtra

class NHDevicePanel(
    var id: String? = null,
    var modelTypeId: ModelTypeId? = null,
    var devTypeId: String? = null,
    /** App 工程师 */
    var appEngineer: BoolEnum? = null,
    var devId: String? = null,
    var name: NHLabelText? = null,
    /** 控制点列表 */
    controlListStr: String? = null,
    /** 不同的 APP 类型对应不同的布局 */
    var layoutList: Array<NHDevicePanelLayoutList>? = null,
    /** 预览图 */
    var icon: String? = null
) : NHDevicePanelExtra() {
    /**
     * The base class finishes constructing first, so this assignment replaces any base default.
     */
    init {
        this.controlListStr = controlListStr
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHDevicePanel").append("\t");
        sb.append(super.toString())
        sb.append("id:" + this.id).append(";");
        sb.append("modelTypeId:" + this.modelTypeId).append(";");
        sb.append("devTypeId:" + this.devTypeId).append(";");
        sb.append("appEngineer:" + this.appEngineer).append(";");
        sb.append("devId:" + this.devId).append(";");
        sb.append("name:" + this.name).append(";");
        sb.append("controlListStr:" + this.controlListStr).append(";");
        // Arrays print as a type and hash code, not as their elements.
        sb.append("layoutList:" + this.layoutList).append(";");
        sb.append("icon:" + this.icon).append(";");
        sb.append(" ]");
        return sb.toString()
    }
}
