/*
 * Holds the data for a view shown from an image address that responds to clicks and long clicks.
 * The init block wraps imageAddr in Dynamic, stores both control-point sequences unwrapped, and
 * sets the inherited id, notes, type and bgColor. toString prints these fields after the base
 * class text.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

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
        // The argument is wrapped even when it is null, so imageAddr is never null right after
        // construction.
        this.imageAddr = Dynamic(imageAddr)
        this.clickSequence = clickSequence
        this.longClickSequence = longClickSequence
        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHBackGroundImageBtnModel").append("\t")
        sb.append(super.toString())
        sb.append("imageAddr:$imageAddr").append(";")
        sb.append("clickSequence:$clickSequence").append(";")
        sb.append("longClickSequence:$longClickSequence").append(";")
        sb.append("id:${id}").append(";")
        sb.append("notes:${notes}").append(";")
        sb.append("type:${type}").append(";")
        sb.append("bgColor:${bgColor}").append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
