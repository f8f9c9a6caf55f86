/*
 * Holds the settings of a slider view: off and on colors for the background and the thumb
 * indicator, a label and its text color, left and right icon addresses, a min and max value, an
 * event sequence, a read expression and a send interval. The init block wraps the display values
 * and the range in Dynamic, stores the event data and sendInterval unchanged, and fills the id,
 * notes, type and bgColor fields of NHBaseViewModel. type is the only required argument. toString
 * prints the base class string followed by every field.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

open class NHSliderSwitchModel constructor(
    bgColorOff: String? = null,
    bgColorOn: String? = null,
    thumbIndicatorColorOff: String? = null,
    thumbIndicatorColorOn: String? = null,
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
    type:NHViewType,
    bgColor:String? = null
): NHBaseViewModel() {
    /**
     * After construction each Dynamic field is non-null, because init always wraps the argument in
     * a new Dynamic; a null argument only makes the wrapped value null.
     */
    var bgColorOff: Dynamic<String?>? = null
    var bgColorOn: Dynamic<String?>? = null
    var thumbIndicatorColorOff: Dynamic<String?>? = null
    var thumbIndicatorColorOn: Dynamic<String?>? = null
    var label: Dynamic<NHLabelText?>? = null
    var labelTextColor: Dynamic<String?>? = null
    var leftIconAddr: Dynamic<String?>? = null
    var rightIconAddr: Dynamic<String?>? = null
    /**
     * Property initializers run before the init block, which then reassigns both fields from the
     * constructor arguments, so a call that omits minValue leaves Dynamic(null) here, not
     * Dynamic(0).
     */
    var minValue:Dynamic<Int?>?= Dynamic(0)
    var maxValue:Dynamic<Int?>?= Dynamic(100)
    var eventSequence: Array<NHControlPointModel>? = null
    var eventReadExpression: NHReadExpressionModel? = null
    /**
     * Likewise, init overwrites this 2 with the sendInterval argument, which defaults to null.
     */
    var sendInterval:Int?=2

    /**
     * The constructor parameters shadow the same-named properties, so the this. prefix is what
     * sends each assignment to the property.
     */
    init {
        this.bgColorOff = Dynamic(bgColorOff)
        this.bgColorOn = Dynamic(bgColorOn)
        this.thumbIndicatorColorOff = Dynamic(thumbIndicatorColorOff)
        this.thumbIndicatorColorOn = Dynamic(thumbIndicatorColorOn)
        this.label = Dynamic(label)
        this.labelTextColor = Dynamic(labelTextColor)
        this.leftIconAddr = Dynamic(leftIconAddr)
        this.rightIconAddr = Dynamic(rightIconAddr)
        this.minValue = Dynamic(minValue)
        this.maxValue = Dynamic(maxValue)

        // Event data and sendInterval are stored unwrapped, so they stay null when the caller does
        // not supply them.
        this.eventSequence = eventSequence
        this.eventReadExpression = eventReadExpression
        this.sendInterval = sendInterval
        // id, notes, type and bgColor are declared in NHBaseViewModel; this class only sets them.
        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

    /**
     * Output starts with the class tag and a tab, then the base class string, then name:value
     * pairs each ended by a semicolon, and it closes with a space and a bracket.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHSliderSwitchModel").append("\t")
        sb.append(super.toString())
        sb.append("bgColorOff:" + this.bgColorOff).append(";")
        sb.append("bgColorOn:" + this.bgColorOn).append(";")
        sb.append("thumbIndicatorColorOff:" + this.thumbIndicatorColorOff).append(";")
        sb.append("thumbIndicatorColorOn:" + this.thumbIndicatorColorOn).append(";")
        sb.append("label:" + this.label).append(";")
        sb.append("labelTextColor:" + this.labelTextColor).append(";")
        sb.append("leftIconAddr:" + this.leftIconAddr).append(";")
        sb.append("rightIconAddr:" + this.rightIconAddr).append(";")
        sb.append("minValue:" + this.minValue).append(";")
        sb.append("maxValue:" + this.maxValue).append(";")
        // eventSequence is a JVM array, so its toString gives the array type and identity hash
        // rather than the elements.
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
