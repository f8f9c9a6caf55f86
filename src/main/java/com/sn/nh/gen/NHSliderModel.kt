/*
 * Configures a slider view on top of NHBaseViewModel: label text and colour, an icon at each end,
 * a value range, the control-point events to send and an expression for reading the value back.
 * Display and range fields are wrapped in Dynamic, while the event fields and send interval stay
 * plain. The single constructor fills these fields and the inherited id, notes, type and bgColor,
 * so type is its only required argument.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

open class NHSliderModel : NHBaseViewModel {
    var label: Dynamic<NHLabelText>?
    var labelTextColor: Dynamic<String>?
    var leftIconAddr: Dynamic<String>?
    var rightIconAddr: Dynamic<String>?
    var minValue: Dynamic<Int?>? = Dynamic(0)
    var maxValue: Dynamic<Int?>? = Dynamic(100)
    var eventSequence: Array<NHControlPointModel>?
    var eventReadExpression: NHReadExpressionModel?
    var sendInterval: Int? = 2

    constructor(
        label: NHLabelText? = null,
        labelTextColor: String? = null,
        leftIconAddr: String? = null,
        rightIconAddr: String? = null,
        minValue: Int? = null,
        maxValue: Int? = null,
        eventSequence: Array<NHControlPointModel>? = null,
        eventReadExpression: NHReadExpressionModel? = null,
        sendInterval: Int? = null,
        id: String? = null,
        notes: String? = null,
        type: NHViewType,
        bgColor: String? = null
    ) {
        this.label = Dynamic(label)
        this.labelTextColor = Dynamic(labelTextColor)
        this.leftIconAddr = Dynamic(leftIconAddr)
        this.rightIconAddr = Dynamic(rightIconAddr)
        this.minValue = Dynamic(minValue)
        this.maxValue = Dynamic(maxValue)
        this.eventSequence = eventSequence
        this.eventReadExpression = eventReadExpression
        this.sendInterval = sendInterval
        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHSliderModel").append("\t")
        // The base class text comes first, and the inherited id, notes, type and bgColor are then
        // appended again below.
        sb.append(super.toString())
        sb.append("label:" + this.label).append(";")
        sb.append("labelTextColor:" + this.labelTextColor).append(";")
        sb.append("leftIconAddr:" + this.leftIconAddr).append(";")
        sb.append("rightIconAddr:" + this.rightIconAddr).append(";")
        sb.append("minValue:" + this.minValue).append(";")
        sb.append("maxValue:" + this.maxValue).append(";")
        sb.append("eventSequence:" + this.eventSequence).append(";")
        sb.append("eventReadExpression:" + this.eventReadExpression).append(";")
        sb.append("sendInterval:" + this.sendInterval).append(";")
        sb.append("id:" + this.id).append(";")
        sb.append("notes:" + this.notes).append(";")
        sb.append("type:" + this.type).append(";")
        sb.append("bgColor:" + this.bgColor).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
