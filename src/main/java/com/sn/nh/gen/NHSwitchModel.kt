/*
 * Holds the settings of a two-state switch view: off and on colors for the background and the
 * thumb indicator, a label and its text color, an event sequence, a read expression and a pinType.
 * Init wraps the six display values in Dynamic, stores the event data and pinType unchanged, and
 * fills the NHBaseViewModel fields id, notes, type and bgColor. type is the only required
 * argument. toString prints the base string followed by every field.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

open class NHSwitchModel constructor(
    bgColorOff :String? = null,
    bgColorOn :String? = null,
    thumbIndicatorColorOff :String? = null,
    thumbIndicatorColorOn:String? = null,
    label: NHLabelText? = null,
    labelTextColor: String? = null,
    eventSequence: Array<NHControlPointModel>? = null,
    eventReadExpression: NHReadExpressionModel? = null,
    pinType: PinType? = null,
    id:String? = null,
    notes:String? = null,
    type:NHViewType,
    bgColor:String? = null
) : NHBaseViewModel() {
    /**
     * After construction these six fields are non-null Dynamic instances; a null argument only
     * makes the wrapped value null.
     */
    var bgColorOff: Dynamic<String?>? = null
    var bgColorOn: Dynamic<String?>? = null
    var thumbIndicatorColorOff: Dynamic<String?>? = null
    var thumbIndicatorColorOn: Dynamic<String?>? = null
    var label: Dynamic<NHLabelText?>? = null
    var labelTextColor: Dynamic<String?>? = null

    /**
     * Kept unwrapped, so null is stored directly when the caller omits them.
     */
    var eventSequence: Array<NHControlPointModel>? = null
    var eventReadExpression: NHReadExpressionModel? = null
    var pinType: PinType? = null

    init {
        this.bgColorOff = Dynamic(bgColorOff)
        this.bgColorOn = Dynamic(bgColorOn)
        this.thumbIndicatorColorOff = Dynamic(thumbIndicatorColorOff)
        this.thumbIndicatorColorOn = Dynamic(thumbIndicatorColorOn)
        this.label = Dynamic(label)
        this.labelTextColor = Dynamic(labelTextColor)

        this.eventSequence = eventSequence
        this.eventReadExpression = eventReadExpression
        this.pinType = pinType

        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHSwitchModel").append("\t")
        sb.append(super.toString())
        sb.append("bgColorOff:" + this.bgColorOff).append(";")
        sb.append("bgColorOn:" + this.bgColorOn).append(";")
        sb.append("thumbIndicatorColorOff:" + this.thumbIndicatorColorOff).append(";")
        sb.append("thumbIndicatorColorOn:" + this.thumbIndicatorColorOn).append(";")
        sb.append("label:" + this.label).append(";")
        sb.append("labelTextColor:" + this.labelTextColor).append(";")
        // Prints the array's type and identity hash, not its NHControlPointModel elements.
        sb.append("eventSequence:" + this.eventSequence).append(";")
        sb.append("eventReadExpression:" + this.eventReadExpression).append(";")
        sb.append("pinType:" + this.pinType).append(";")
        sb.append("id:" + this.id).append(";")
        sb.append("notes:" + this.notes).append(";")
        sb.append("type:" + this.type).append(";")
        sb.append("bgColor:" + this.bgColor).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
