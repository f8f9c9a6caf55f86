package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

/**
 * Model for a button drawn from a background image. Only type is required; every other argument
 * may be null.
 */
open class NHBackGroundImageBtnModel(
    imageAddr: String? = null,
    clickSequence: Array<NHControlPointModel>? = null,
    longClickSequence: Array<NHControlPointModel>? = null,
    id: String? = null,
    notes: String? = null,
    type: NHViewType,
    bgColor: String? = null
) : NHBaseViewModel() {
    var imageAddr: Dynamic<String>? = null
    var clickSequence: Array<NHControlPointModel>? = null
    var longClickSequence: Array<NHControlPointModel>? = null

    init {
        // Wrapped even when imageAddr is null, so after construction this field always holds a
        // Dynamic, never null.
        this.imageAddr = Dynamic(imageAddr)
        this.clickSequence = clickSequence
        this.longClickSequence = longClickSequence
        setId(id)
        setNotes(notes)
        setType(type)
        setBgColor(bgColor)
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHBackGroundImageBtnModel").append("\t")
        sb.append(super.toString())
        sb.append("imageAddr:$imageAddr").append(";")
        sb.append("clickSequence:$clickSequence").append(";")
        sb.append("longClickSequence:$longClickSequence").append(";")
        sb.append("id:${getId()}").append(";")
        sb.append("notes:${getNotes()}").append(";")
        sb.append("type:${getType()}").append(";")
        sb.append("bgColor:${getBgColor()}").append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
