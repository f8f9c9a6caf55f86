/*
 * Holds five nullable values: nid, accessToken, extip, wsAddress and an integer expired. The empty
 * constructor passes five nulls to the main one, and toString prints any absent field as null.
 */
package com.sn.nh.gen

open class LoginReply {
    var nid: String?
    var accessToken: String?
    var extip: String?
    var wsAddress: String?
    var expired: Int?
    //  constructors
    constructor() : this(null, null, null, null, null)
    /**
     * Every parameter defaults to null, so named arguments can set any subset; for example,
     * LoginReply(nid = "a") leaves the other four fields null.
     */
    constructor(nid: String? = null, accessToken: String? = null, extip: String? = null, wsAddress: String? = null, expired: Int? = null) {
        this.nid = nid
        this.accessToken = accessToken
        this.extip = extip
        this.wsAddress = wsAddress
        this.expired = expired
    }
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: LoginReply").append("\t");
        sb.append("nid:" + nid).append(";");
        sb.append("accessToken:" + accessToken).append(";");
        sb.append("extip:" + extip).append(";");
        sb.append("wsAddress:" + wsAddress).append(";");
        sb.append("expired:" + expired).append(";");
        sb.append(" ]");
        return sb.toString();
    }
}
