/*
 * Holds the identity and display fields of a roster entry and copies them onto an NHGateway.
 * populateInfo assigns nid, did, name, avatar, df, dt and role to the gateway; configHash and key
 * are not copied.
 */
package com.sn.nh.model

import com.sn.nh.gen.GatewayType
import com.sn.nh.gen.RoleType
import com.sn.nh.utils.Dynamic

abstract class NHRosterType {
    /**
     * Nullable but defaults to an empty string, so a fresh entry gives the gateway "" rather than
     * null.
     */
    var nid: String? = ""

    var did: String = ""

    var df: String = ""

    var dt: GatewayType? = null

    var avatar: Dynamic<String>? = null

    var name: Dynamic<String>? = null

    var configHash: Dynamic<String>? = null

    var role: RoleType? = null

    var key: String? = null

    fun populateInfo(gateway: NHGateway) {
        with(gateway) {
            this.nid = this@NHRosterType.nid
            this.did = this@NHRosterType.did
            this.name = this@NHRosterType.name
            this.avatar = this@NHRosterType.avatar
            this.df = this@NHRosterType.df
            this.dt = this@NHRosterType.dt
            this.role = this@NHRosterType.role
        }

    }

    /**
     * Lists the same fields populateInfo copies, in a bracketed, semicolon-separated form.
     */
    override fun toString(): String {
        return java.lang.StringBuffer().apply {
            append("[ Class: NHRosterType")
                .append("\t")
            append("nid:" + this@NHRosterType.nid).append(";")
            append("did:" + this@NHRosterType.did).append(";")
            append("name:" + this@NHRosterType.name).append(";")
            append("avatar:" + this@NHRosterType.avatar).append(";")
            append("df:" + this@NHRosterType.df).append(";")
            append("dt:" + this@NHRosterType.dt).append(";")
            append("role:" + this@NHRosterType.role).append(";")
            append(" ]")
        }.toString()
    }
}
