/*
 * Defines a reactor message by id, an optional name and label, and its display settings.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

open class NHReactorMsgModel {
    var id: String
    var name : Dynamic<String>? = null
    var label : Dynamic<NHLabelText>? = null
    var display: NHReactorMsgDisplayItem
    /**
     * id and display are required and non-null. name and label default to null but are wrapped in
     * new Dynamic instances.
     */
    constructor(id: String, name: String? = null, label: NHLabelText? = null, display: NHReactorMsgDisplayItem) {
        this.id = id
        this.name = Dynamic<String>(name)
        this.label = Dynamic<NHLabelText>(label)
        this.display = display    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHReactorMsgModel").append("\t")
        sb.append("id:" + id).append(";")
        sb.append("name:" + name).append(";")
        sb.append("label:" + label).append(";")
        sb.append("display:" + display).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
