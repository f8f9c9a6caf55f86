/*
 * Describes one member entry with nid, name, avatarHash and a RoleType role, all nullable and null
 * by default. The empty constructor passes four nulls, and toString lists the four fields as
 * name:value pairs.
 */
package com.sn.nh.gen

open class MemberReplyItem {
    var nid: String?
    var name: String?
    var avatarHash: String?
    var role: RoleType?
    //  constructors
    constructor() : this(null, null, null, null)
    constructor(nid: String? = null, name: String? = null, avatarHash: String? = null, role: RoleType? = null) {
        this.nid = nid
        this.name = name
        this.avatarHash = avatarHash
        this.role = role
    }
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: MemberReplyItem").append("\t");
        sb.append("nid:" + nid).append(";");
        sb.append("name:" + name).append(";");
        sb.append("avatarHash:" + avatarHash).append(";");
        sb.append("role:" + role).append(";");
        sb.append(" ]");
        return sb.toString();
    }
}
