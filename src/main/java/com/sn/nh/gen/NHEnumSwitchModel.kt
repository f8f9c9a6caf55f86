/*
 * View model for a control that switches among enum items, shown as a loop or a menu. On top of
 * the shared view model, it holds the items, a read expression that echoes the current state, and
 * a sequence of control points to run. The label text and its color are wrapped in Dynamic, which
 * is created even for null arguments.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

/**  枚举类型切换
 */
class NHEnumSwitchModel(
    label: NHLabelText? = null,
    labelTextColor: String? = null,
    /** 创建类型: loop, menu */
    var styleType: NHEnumSwitchStyleType,
    /** 枚举项列表 */
    var items: Array<NHEnumSwitchItem>? = null,
    /** 视图 Match 回显 */
    var eventReadExpression: NHReadExpressionModel? = null,
    /** 视图 Match 生成动作 */
    var eventSequence: Array<NHControlPointModel>? = null,
    /** 视图 ID */
    id: String? = null,
    /** 类型描述 */
    notes: String? = null,
    type: NHViewType,
    /** 视图背景色 */
    bgColor: String? = null
) : NHBaseViewModel() {
    /** 开关名称 */
    var label: Dynamic<NHLabelText>? = Dynamic(label)

    /** 开关名称颜色 */
    var labelTextColor: Dynamic<String>? = Dynamic(labelTextColor)

    /**
     * id, notes, type and bgColor are base-class properties, so they are set here after the base
     * constructor has run.
     */
    init {
        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHEnumSwitchModel").append("\t");
        sb.append(super.toString())
        sb.append("label:" + this.label).append(";");
        sb.append("labelTextColor:" + this.labelTextColor).append(";");
        sb.append("styleType:" + this.styleType).append(";");
        // Arrays print as a type and hash code, not as their items.
        sb.append("items:" + this.items).append(";");
        sb.append("eventReadExpression:" + this.eventReadExpression).append(";");
        sb.append("eventSequence:" + this.eventSequence).append(";");
        sb.append("id:" + this.id).append(";");
        sb.append("notes:" + this.notes).append(";");
        sb.append("type:" + this.type).append(";");
        sb.append("bgColor:" + this.bgColor).append(";");
        sb.append(" ]");
        return sb.toString()
    }
}
