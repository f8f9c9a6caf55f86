/*
 * Holds required floorId and areaId strings plus optional sn and backgroundImgData strings, and
 * formats all four into one line.
 */
package com.sn.nh.gen

/**
 * sn has a default but comes before required parameters, so callers that skip sn must pass floorId
 * and areaId by name.
 */
open class UpdateAreaBackgroundP (
    var sn : String? = null,
    var floorId : String,
    var areaId : String,
    var backgroundImgData : String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: UpdateAreaBackgroundP").append("\t")
        sb.append("sn:" + sn).append(";")
        sb.append("floorId:" + floorId).append(";")
        sb.append("areaId:" + areaId).append(";")
        // backgroundImgData is appended in full, whatever its length.
        sb.append("backgroundImgData:" + backgroundImgData).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
