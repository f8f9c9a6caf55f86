/*
 * Holds the settings of one colorful light view: the base view fields plus a label, its text
 * color, a Colorful value, a read expression and a sequence of control points. Its single
 * constructor fills every field, and toString renders them all into one bracketed line for
 * logging.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel

open class NHColorLightColorfulModel : NHBaseViewModel {
    /**
     * type has no default, so every caller must pass it, and this class has no no-argument
     * constructor. The null initializers below run before this body, so the assignments in the
     * body are the values that stay.
     */
    constructor(
        id: String? = null,
        notes: String? = null,
        type: NHViewType,
        bgColor: String? = null,
        label: NHLabelText? = null,
        labeltextcolor: String? = null,
        colorful: Colorful? = null,
        readExp: NHReadExpressionModel? = null,
        eventSeq: Array<NHControlPointModel>? = null
    ) : super() {
        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
        this.label = label
        this.labeltextcolor = labeltextcolor
        this.colorful = colorful
        this.readExp = readExp
        this.eventSeq = eventSeq
    }

    var label: NHLabelText? = null
    var labeltextcolor: String? = null
    var colorful: Colorful? = null
    var readExp: NHReadExpressionModel? = null
    var eventSeq: Array<NHControlPointModel>? = null


    override fun toString(): String {
        val sb: StringBuffer = java.lang.StringBuffer()
        sb.append("[ Class: NHColorLightColorfulModel").append("\t")
        sb.append(super.toString())
        sb.append("id:" + this.id).append(";")
        sb.append("notes:" + this.notes).append(";")
        sb.append("type:" + this.type).append(";")
        sb.append("bgColor:" + this.bgColor).append(";")
        sb.append("label:" + this.label).append(";")
        sb.append("labeltextcolor:" + this.labeltextcolor).append(";")
        sb.append("colorful:" + this.colorful).append(";")
        sb.append("readExp:" + this.readExp).append(";")
        sb.append("eventSeq:" + this.eventSeq).append(";")
        sb.append(" ]")

        return sb.toString()
    }
}
