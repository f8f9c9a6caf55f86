/*
 * Holds a button's data. The label and its text color are wrapped in Dynamic, while the click and
 * long-click control-point sequences and the pin type are stored as given. The init block copies
 * the constructor arguments into these fields and into the inherited id, notes, type and bgColor,
 * and toString prints them after the base class text.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

/**
 * 按钮 数据模型
 */
open class NHButtonModel(
    label: NHLabelText? = null,
    labelTextColor: String? = null,
    clickSequence: Array<NHControlPointModel>? = null,
    longClickSequence: Array<NHControlPointModel>? = null,
    id: String? = null,
    pinType: PinType? = null,
    notes: String? = null,
    type: NHViewType,
    bgColor: String? = null
) : NHBaseViewModel() {
    var label: Dynamic<NHLabelText>? = null
    var labelTextColor: Dynamic<String>? = null
    var clickSequence: Array<NHControlPointModel>? = null
    var longClickSequence: Array<NHControlPointModel>? = null
    var pinType: PinType? = null

    /**
     * Runs after the base constructor, so the inherited fields end up holding these arguments.
     * label and labelTextColor are wrapped even when null, so they are never null just after
     * construction.
     */
    init {
        this.label = Dynamic(label)
        this.labelTextColor = Dynamic(labelTextColor)
        this.clickSequence = clickSequence
        this.longClickSequence = longClickSequence
        this.id = id
        this.pinType = pinType
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHButtonModel").append("\t")
        sb.append(super.toString())
        sb.append("label:$label").append(";")
        sb.append("labelTextColor:$labelTextColor").append(";")
        sb.append("clickSequence:$clickSequence").append(";")
        sb.append("longClickSequence:$longClickSequence").append(";")
        sb.append("id:${id}").append(";")
        sb.append("pinType:$pinType").append(";")
        sb.append("notes:${notes}").append(";")
        sb.append("type:${type}").append(";")
        sb.append("bgColor:${bgColor}").append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
