/*
 * Models an RGB colour view that extends the shared base view model with a label, the label's text
 * colour, a sequence of control points, a read expression and a send interval. The constructor
 * fills its own fields and the inherited id, notes, type and bgColor. toString inserts the base
 * class text right after its header.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

open class NHRGBColorModel : NHBaseViewModel{
    /**
     * Defaults to 2 both here and in the constructor. Because it is nullable, an explicit null
     * passed by a caller stays null.
     */
    var sendInterval: Int? = 2
    var label : Dynamic<NHLabelText>? = null
    var labelTextColor : Dynamic<String>? = null
    var eventSequence : Array<NHControlPointModel>? = null
    var eventReadExpression : NHReadExpressionModel? = null
    /**
     * type is the only required argument. super() runs first, so the assignments below overwrite
     * any values the base constructor gave the inherited fields. label and labelTextColor are
     * wrapped in Dynamic even when null.
     */
    constructor(label: NHLabelText? = null, labelTextColor: String? = null, eventSequence: Array<NHControlPointModel>? = null, eventReadExpression: NHReadExpressionModel? = null, sendInterval: Int? = 2, id: String? = null, notes: String? = null, type: NHViewType, bgColor: String? = null): super() {
        this.sendInterval = sendInterval
        this.label = Dynamic<NHLabelText>(label)
        this.labelTextColor = Dynamic<String>(labelTextColor)
        this.eventSequence = eventSequence
        this.eventReadExpression = eventReadExpression
        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHRGBColorModel").append("\t")
        sb.append(super.toString())
        sb.append("label:" + label).append(";")
        sb.append("labelTextColor:" + labelTextColor).append(";")
        sb.append("eventSequence:" + eventSequence).append(";")
        sb.append("eventReadExpression:" + eventReadExpression).append(";")
        sb.append("sendInterval:" + sendInterval).append(";")
        sb.append("id:" + id).append(";")
        sb.append("notes:" + notes).append(";")
        sb.append("type:" + type).append(";")
        sb.append("bgColor:" + bgColor).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
