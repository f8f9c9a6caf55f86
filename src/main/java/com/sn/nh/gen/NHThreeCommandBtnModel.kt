/*
 * Describes a button with left, centre and right keys. Each key has its own control point
 * sequence, while the label and its colour are shared and wrapped in Dynamic. The init block
 * copies all arguments, including the four NHBaseViewModel fields, and toString lists them after
 * the base's text.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

/**
 * Model for a three-key button: one click sequence per key, stored as passed.
 */
open class NHThreeCommandBtnModel(
    label: NHLabelText? = null,
    labelTextColor: String? = null,
    leftClickSequence: Array<NHControlPointModel>? = null,
    centerClickSequence: Array<NHControlPointModel>? = null,
    rightClickSequence: Array<NHControlPointModel>? = null,
    id: String? = null,
    notes: String? = null,
    type: NHViewType,
    bgColor: String? = null
) : NHBaseViewModel() {
    var label: Dynamic<NHLabelText>? = null
    var labelTextColor: Dynamic<String>? = null
    var leftClickSequence: Array<NHControlPointModel>? = null
    var centerClickSequence: Array<NHControlPointModel>? = null
    var rightClickSequence: Array<NHControlPointModel>? = null

    init {
        // Label and colour become Dynamic holders even when null. The three sequences below are
        // not wrapped and stay null when not given.
        this.label = Dynamic(label)
        this.labelTextColor = Dynamic(labelTextColor)
        this.leftClickSequence = leftClickSequence
        this.centerClickSequence = centerClickSequence
        this.rightClickSequence = rightClickSequence

        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHThreeCommandBtnModel").append("\t")
        sb.append(super.toString())
        sb.append("label:" + this.label).append(";")
        sb.append("labelTextColor:" + this.labelTextColor).append(";")
        // An array joined into a string prints as its JVM type and identity hash, not its
        // elements.
        sb.append("leftClickSequence:" + this.leftClickSequence).append(";")
        sb.append("centerClickSequence:" + this.centerClickSequence).append(";")
        sb.append("rightClickSequence:" + this.rightClickSequence).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
