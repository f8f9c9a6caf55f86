/*
 * Holds a username and password as two required strings that the only constructor sets and that
 * stay reassignable; toString prints both as name:value pairs.
 */
package com.sn.nh.gen

open class LoginInfo {
    var username: String
    var password: String
    //  constructors
    constructor(username: String, password: String) {
        this.username = username
        this.password = password
    }
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: LoginInfo").append("\t");
        sb.append("username:" + username).append(";");
        sb.append("password:" + password).append(";");
        sb.append(" ]");
        return sb.toString();
    }
}
