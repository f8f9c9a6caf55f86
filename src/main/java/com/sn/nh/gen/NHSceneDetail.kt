/*
 * Holds one scene's detail record as mutable properties: its identity, name and localized label,
 * area and floor placement, linked actions and app data, plus a toString for logs. Only name and
 * linked must be passed, and every other property defaults to null.
 */
package com.sn.nh.gen

open class NHSceneDetail(
    var id: String? = null,
    var name: String,
    var nameIntl: NHLabelText? = null,
    var linked: Array<NHSceneAction>,
    var area: String? = null,
    var areaName: String? = null,
    var areaNameIntl: NHLabelText? = null,
    var floor: String? = null,
    var floorName: String? = null,
    var floorNameIntl: NHLabelText? = null,
    var appData: AppData? = null
) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHSceneDetail").append("\t")
        sb.append("id:" + this.id).append(";")
        sb.append("name:" + this.name).append(";")
        sb.append("nameIntl:" + this.nameIntl).append(";")
        // linked is an Array, so its string form is the JVM default type-and-hash text and the
        // actions themselves are not listed.
        sb.append("linked:" + this.linked).append(";")
        sb.append("area:" + this.area).append(";")
        sb.append("areaName:" + this.areaName).append(";")
        sb.append("areaNameIntl:" + this.areaNameIntl).append(";")
        sb.append("floor:" + this.floor).append(";")
        sb.append("floorName:" + this.floorName).append(";")
        sb.append("floorNameIntl:" + this.floorNameIntl).append(";")
        sb.append("appData:" + this.appData).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
