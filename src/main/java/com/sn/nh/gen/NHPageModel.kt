/*
 * Describes a page by id, plain name, localised label and adaption settings, with a toString that
 * lists each field.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

open class NHPageModel{
    var id: String? = null
    var name : Dynamic<String>? = null
    var nameIntl : NHLabelText? = null
    var adaption : NHAdaptionModel? = null
    /**
     * Every parameter defaults to null. name is still wrapped in a fresh Dynamic, so the name
     * field is non-null once constructed.
     */
    constructor(id: String? = null, name: String? = null, nameIntl: NHLabelText? = null, adaption: NHAdaptionModel? = null) {
        this.id = id
        this.name = Dynamic<String>(name)
        this.nameIntl = nameIntl
        this.adaption = adaption    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHPageModel").append("\t")
        sb.append("id:" + id).append(";")
        sb.append("name:" + name).append(";")
        sb.append("nameIntl:" + nameIntl).append(";")
        sb.append("adaption:" + adaption).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
