/*
 * Describes a single remote key: its name and id, an NHLabelText label, raw and compressed pulse
 * strings, and an untyped extension value, all optional and mutable.
 */
package com.sn.nh.gen

open class IRRemoteKey(
    var name: String? = null,
    var id: String?=null,
    var displayName: NHLabelText?=null,
    var pulse: String?=null,
    var compressedPulse: String?=null,
    var exts: Any? = null
) {
    /**
     * Output starts with the class name and a tab, then each field as name:value ended by a
     * semicolon.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: IRRemoteKey").append("\t")
            .append("name:$name").append(";")
            .append("id:$id").append(";")
            .append("displayName:$displayName").append(";")
            .append("pulse:$pulse").append(";")
            .append("compressedPulse:$compressedPulse").append(";")
            .append("exts:$exts").append(";")
            .append(" ]")
            .toString()
    }
}
