package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

/**
 * A floor: its areas are the seconds. name and seconds are plain constructor parameters, not
 * properties; init wraps them into Dynamic holders.
 */
open class NHFirstModel(
    var id: String,
    name: String? = null,
    var nameIntl: NHLabelText? = null,
    seconds: Array<NHSecondModel>? = null
) {
    var name: Dynamic<String>?
    var seconds: Dynamic<Array<NHSecondModel>?>

    init {
        this.name = Dynamic(name)
        this.seconds = Dynamic(seconds)
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHFirstModel").append("\t")
        sb.append("id:" + this.id).append(";")
        sb.append("name:" + this.name).append(";")
        sb.append("nameIntl:" + this.nameIntl).append(";")
        sb.append("seconds:" + this.seconds).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
