/*
 * Holds a scene's summary (name, area, floor and app data) as mutable properties, with a toString
 * for logs. Only name is required.
 */
package com.sn.nh.gen

open class NHSceneInfo(
    var id: String? = null,
    var name: String,
    var nameIntl: NHLabelText? = null,
    var area: String? = null,
    var areaName: NHLabelText? = null,
    var floor: String? = null,
    var floorName: NHLabelText? = null,
    var appData: AppData? = null
) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHSceneInfo").append("\t")
        sb.append("id:" + this.id).append(";")
        sb.append("name:" + this.name).append(";")
        sb.append("nameIntl:" + this.nameIntl).append(";")
        sb.append("area:" + this.area).append(";")
        // Unlike NHSceneDetail, areaName and floorName here are NHLabelText values, so their own
        // toString decides what is printed.
        sb.append("areaName:" + this.areaName).append(";")
        sb.append("floor:" + this.floor).append(";")
        sb.append("floorName:" + this.floorName).append(";")
        sb.append("appData:" + this.appData).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
