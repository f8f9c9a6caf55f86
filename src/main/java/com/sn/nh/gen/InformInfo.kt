/*
 * Carries nine optional, mutable string properties, among them name, language and mac, and formats
 * them as one debug string; nothing is checked, and every constructor argument defaults to null so
 * callers can fill properties in afterward.
 */
package com.sn.nh.gen

open class InformInfo(
    var name: String? = null,
    var tk: String? = null,
    var vtk: String? = null,
    var language: String? = null,
    var dv: String? = null,
    var mo: String? = null,
    var sn: String? = null,
    var os: String? = null,
    var mac: String? = null
) {
    /**
     * Fields print in declaration order, each followed by a semicolon.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: InformInfo").append("\t")
            .append("name:$name").append(";")
            .append("tk:$tk").append(";")
            .append("vtk:$vtk").append(";")
            .append("language:$language").append(";")
            .append("dv:$dv").append(";")
            .append("mo:$mo").append(";")
            .append("sn:$sn").append(";")
            .append("os:$os").append(";")
            .append("mac:$mac").append(";")
            .append(" ]")
            .toString()
    }
}
