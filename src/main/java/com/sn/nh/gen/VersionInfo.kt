/*
 * Holds optional current and new version strings plus a description, with an NHGateway attached
 * after construction.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHGateway

open class VersionInfo(
    var currentVersion: String? = null, var newVersion: String? = null,
    var descriptionV: String? = null
) {
    /**
     * Starts null and is left out of toString.
     */
    var gateway: NHGateway? = null
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: VersionInfo").append("\t")
        // A null field prints as the text null.
        sb.append("currentVersion:" + currentVersion).append(";")
        sb.append("newVersion:" + newVersion).append(";")
        sb.append("descriptionV:" + descriptionV).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
