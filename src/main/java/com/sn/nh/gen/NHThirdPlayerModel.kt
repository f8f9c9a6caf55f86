/*
 * Keeps the label and colour a third-party camera view shows, together with the base view fields.
 * There is no player state here, only what init copies in and toString prints.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

/**
 * Model for a third-party (synchronised network) camera view; label and colour are wrapped in Dynamic.
 */
open class NHThirdPlayerModel(
    label: NHLabelText? = null,
    labelTextColor: String? = null,
    id: String? = null,
    notes: String? = null,
    type: NHViewType,
    bgColor: String? = null
) : NHBaseViewModel() {
    var label: Dynamic<NHLabelText>? = null
    var labelTextColor: Dynamic<String>? = null

    init {
        // A null label still gets a Dynamic holder, so the field is never null after construction,
        // even though its type allows null.
        this.label = Dynamic(label)
        this.labelTextColor = Dynamic(labelTextColor)

        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHThirdPlayerModel").append("\t")
        sb.append(super.toString())
        sb.append("label:" + this.label).append(";")
        sb.append("labelTextColor:" + this.labelTextColor).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
