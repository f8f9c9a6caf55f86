package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel

/**
 * Model for a camera player. targetIPCId (required) names the camera; nmaReadSequence reads its NMA info
 * (read as expression "r0" when a play starts).
 */
open class NHIPCPlayerModel(
    targetIPCId: String,
    nmaReadSequence: Array<NHControlPointModel>? = null,
    id: String? = null,
    notes: String? = null,
    type: NHViewType,
    bgColor: String? = null
) : NHBaseViewModel() {
    var targetIPCId: String
    var nmaReadSequence: Array<NHControlPointModel>? = null

    init {
        this.targetIPCId = targetIPCId
        this.nmaReadSequence = nmaReadSequence

        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHIPCPlayerModel").append("\t")
        sb.append(super.toString())
        sb.append("targetIPCId:" + this.targetIPCId).append(";")
        sb.append("nmaReadSequence:" + this.nmaReadSequence).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
