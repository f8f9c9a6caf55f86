/*
 * Wraps one nullable array of MemberReplyItem named user, which stays null unless an array is
 * passed in.
 */
package com.sn.nh.gen

open class MemberReply {
    var user: Array<MemberReplyItem>?
    //  constructors
    constructor() : this(null)
    constructor(user: Array<MemberReplyItem>? = null) {
        this.user = user
    }
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: MemberReply").append("\t");
        sb.append("user:" + user).append(";");
        sb.append(" ]");
        return sb.toString();
    }
}
