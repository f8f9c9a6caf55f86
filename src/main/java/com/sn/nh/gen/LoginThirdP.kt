/*
 * Holds three nullable values: accessToken, a ThirdAppType and uid. The empty constructor passes
 * three nulls to the main one, whose parameters all default to null.
 */
package com.sn.nh.gen

open class LoginThirdP {
    var accessToken: String?
    var type: ThirdAppType?
    var uid: String?
    //  constructors
    constructor() : this(null, null, null)
    constructor(accessToken: String? = null, type: ThirdAppType? = null, uid: String? = null) {
        this.accessToken = accessToken
        this.type = type
        this.uid = uid
    }
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: LoginThirdP").append("\t");
        sb.append("accessToken:" + accessToken).append(";");
        // String concatenation turns a null type into the text null, so toString never fails on an
        // empty field.
        sb.append("type:" + type).append(";");
        sb.append("uid:" + uid).append(";");
        sb.append(" ]");
        return sb.toString();
    }
}
