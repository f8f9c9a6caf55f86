/*
 * Holds the settings of a media button control: its label, label color and position, icon path,
 * and the control-point sequences run on click and on long click. Constructor parameters without
 * var are not stored as given: label and iconAddr are wrapped in Dynamic, while id, notes, type
 * and bgColor are copied in init onto properties inherited from NHBaseViewModel. Only type has no
 * default, so every button must be given one. toString puts the base model's text and these fields
 * into one line.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

/**
 * 数据模型
 */
open class NHMediaButtonModel (

        //控件标签
        label: NHLabelText? = null,
        //控件标签颜色
        var labelTextColor: String? = null,

        //控件标签位置
        var labelPosition : LabelPosition? = null,
        //控件图标文件路径
        iconAddr : String? = null,

        //点击时的后端操作序列
        var clickSequence: Array<NHControlPointModel>? = null,
        //长按时的后端操作序列
        var longClickSequence: Array<NHControlPointModel>? = null,

        //设备或子页面id
        id: String? = null,
        notes: String? = null,
        type: NHViewType,
        bgColor: String? = null

) : NHBaseViewModel() {

    /**
     * A Dynamic is built even when label is null, so this property starts non-null although its
     * type allows null.
     */
    var label: Dynamic<NHLabelText>? = Dynamic(label)

    var iconAddr: Dynamic<String>? = Dynamic(iconAddr)

    /**
     * Runs after the NHBaseViewModel constructor, so these values replace whatever the base class
     * set for the same properties.
     */
    init {
        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

    override fun toString(): String {

        val sb = StringBuffer()
            sb.append("[ Class: NHMediaButtonModel").append("\t")
            sb.append(super.toString())
            sb.append("label:" + label).append(";")
        sb.append("labelTextColor:" + labelTextColor).append(";")
        sb.append("labelPosition:" + labelPosition).append(";")
        sb.append("iconAddr:" + iconAddr).append(";")
        sb.append("clickSequence:" + clickSequence).append(";")
        sb.append("longClickSequence:" + longClickSequence).append(";")
        sb.append("id:" + id).append(";")
        sb.append("notes:" + notes).append(";")
        sb.append("type:" + type).append(";")
        sb.append("bgColor:" + bgColor).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
