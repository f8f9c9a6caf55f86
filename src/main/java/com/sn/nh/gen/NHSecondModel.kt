/*
 * Describes a second-level model with an id, an optional area type and a localized name. Its name,
 * background image address and page array are wrapped in Dynamic containers built from the
 * constructor arguments.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

open class NHSecondModel(
    var id: String,
    var areaType: NHAreaType? = null,
    name: String? = null,
    var nameIntl: NHLabelText? = null,
    bgImageAddr: String? = null,
    pages: Array<NHPageModel>? = null
) {
    var name: Dynamic<String>?
    var bgImageAddr: Dynamic<String>?
    var pages: Dynamic<Array<NHPageModel>?>?

    init {
        // A Dynamic is created even for a null argument, so these three properties are non-null
        // right after construction despite their nullable types.
        this.name = Dynamic(name)
        this.bgImageAddr = Dynamic(bgImageAddr)
        this.pages = Dynamic(pages)
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHSecondModel").append("\t")
        sb.append("id:" + this.id).append(";")
        sb.append("areaType:" + this.areaType).append(";")
        sb.append("name:" + this.name).append(";")
        sb.append("nameIntl:" + this.nameIntl).append(";")
        sb.append("bgImageAddr:" + this.bgImageAddr).append(";")
        sb.append("pages:" + this.pages).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
