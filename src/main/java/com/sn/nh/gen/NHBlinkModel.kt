/*
 * Holds the data for a view with a left and a right side, each with its own icon address, label
 * and click sequence. It also has a single label, a shared label alignment, a text color and a pin
 * type. The init block moves the constructor arguments into the fields: the seven display values
 * are wrapped in Dynamic, while the two sequences and pinType are stored unwrapped. The inherited
 * id, notes, type and bgColor are set last, and toString lists every field after the base class
 * text.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

open class NHBlinkModel(
    labelType: NHLabelTextAlignment? = null,
    leftIconAddr: String? = null,
    rightIconAddr: String? = null,
    labelTextColor: String? = null,
    singleLabel: NHLabelText? = null,
    leftLabel: NHLabelText? = null,
    rightLabel: NHLabelText? = null,
    leftClickSequence: Array<NHControlPointModel>? = null,
    rightClickSequence: Array<NHControlPointModel>? = null,
    pinType: PinType? = null,
    id: String? = null,
    notes: String? = null,
    type: NHViewType,
    bgColor: String? = null
) : NHBaseViewModel() {
    /**
     * Each Dynamic field here is non-null after construction because init wraps the argument even
     * when it is null. A null input therefore becomes a Dynamic built from null, not a null field.
     */
    var labelType: Dynamic<NHLabelTextAlignment>? = null
    var leftIconAddr: Dynamic<String>? = null
    var rightIconAddr: Dynamic<String>? = null
    var labelTextColor: Dynamic<String>? = null
    var singleLabel: Dynamic<NHLabelText>? = null
    var leftLabel: Dynamic<NHLabelText>? = null
    var rightLabel: Dynamic<NHLabelText>? = null
    var leftClickSequence: Array<NHControlPointModel>? = null
    var rightClickSequence: Array<NHControlPointModel>? = null
    var pinType: PinType? = null

    init {
        this.labelType = Dynamic(labelType)
        this.leftIconAddr = Dynamic(leftIconAddr)
        this.rightIconAddr = Dynamic(rightIconAddr)
        this.labelTextColor = Dynamic(labelTextColor)
        this.singleLabel = Dynamic(singleLabel)
        this.leftLabel = Dynamic(leftLabel)
        this.rightLabel = Dynamic(rightLabel)
        this.leftClickSequence = leftClickSequence
        this.rightClickSequence = rightClickSequence
        this.pinType = pinType
        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHBlinkModel").append("\t")
        sb.append(super.toString())
        sb.append("labelType:$labelType").append(";")
        sb.append("leftIconAddr:$leftIconAddr").append(";")
        sb.append("rightIconAddr:$rightIconAddr").append(";")
        sb.append("labelTextColor:$labelTextColor").append(";")
        sb.append("singleLabel:$singleLabel").append(";")
        sb.append("leftLabel:$leftLabel").append(";")
        sb.append("rightLabel:$rightLabel").append(";")
        // Array values are interpolated through the JVM default toString, so these two entries
        // show a type and identity hash rather than the control points.
        sb.append("leftClickSequence:$leftClickSequence").append(";")
        sb.append("rightClickSequence:$rightClickSequence").append(";")
        sb.append("pinType:$pinType").append(";")
        sb.append("id:${id}").append(";")
        sb.append("notes:${notes}").append(";")
        sb.append("type:${type}").append(";")
        sb.append("bgColor:${bgColor}").append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
