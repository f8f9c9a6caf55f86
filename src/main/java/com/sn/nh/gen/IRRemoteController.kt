/*
 * Holds one infrared remote as mutable, nullable properties, including its keys as an array of
 * IRRemoteKey, and renders them as one bracketed, semicolon-separated debug string.
 */
package com.sn.nh.gen

open class IRRemoteController(
    var id: String?=null,
    var frequency: String?=null,
    var type: String?=null,
    var exts: Any?=null,
    var keys: Array<IRRemoteKey>?= null
) {
    /**
     * A null property prints as the literal text null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: IRRemoteController").append("\t")
            .append("id:$id").append(";")
            .append("frequency:$frequency").append(";")
            .append("type:$type").append(";")
            .append("exts:$exts").append(";")
            .append("keys:$keys").append(";")
            .append(" ]")
            .toString()
    }
}
