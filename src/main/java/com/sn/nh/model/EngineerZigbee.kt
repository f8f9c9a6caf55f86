/*
 * Holds an EngineerZigbee record whose getters return defaults when a value is unset. parent and
 * driver become "", replaceable becomes BoolEnum.No, and replaceFrom falls back to the current id.
 * toString reads through these getters, so its bracketed, semicolon-separated dump shows the
 * defaults and not nulls.
 */
package com.sn.nh.model

import com.sn.nh.gen.BoolEnum

open class EngineerZigbee(
    id: String? = null,
    name: String? = null,
    addr: String? = null,
    parent: String? = null,
    replaceable: BoolEnum? = null,
    driver: String? = null,
    replaceFrom: String? = null
) {
    var id: String? = id
    var name: String? = name
    var addr: String? = addr
    var parent: String? = parent
        get() = field ?: ""
    var replaceable: BoolEnum? = replaceable
        get() = field ?: BoolEnum.No
    var driver: String? = driver
        get() = field ?: ""
    /**
     * Because the fallback reads id at call time, a later change to id also changes an unset
     * replaceFrom.
     */
    var replaceFrom: String? = replaceFrom
        get() = field ?: id

    override fun toString(): String {
        return StringBuffer().let {
            it.append("[ Class: EngineerZigbee").append("\t")
            it.append("id:" + id).append(";")
            it.append("name:" + name).append(";")
            it.append("addr:" + addr).append(";")
            it.append("parent:" + parent).append(";")
            it.append("replaceable:" + replaceable).append(";")
            it.append("driver:" + driver).append(";")
            it.append("replaceFrom:" + replaceFrom).append(";")
            it.append(" ]")
            it.toString()
        }
    }
}
