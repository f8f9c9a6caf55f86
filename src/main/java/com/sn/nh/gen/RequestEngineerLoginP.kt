/*
 * Holds an engineer login's username and password, both nullable and defaulting to null.
 */
package com.sn.nh.gen

/**
 * 登录
 */
open class RequestEngineerLoginP(
        /**
         * username
         */
        var username: String? = null,

        /**
         * password
         */
        var password: String? = null

) {
    /**
     * For username "a" and no password the result is "[ Class:
     * RequestEngineerLoginP<tab>username:a;password:null; ]".
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: RequestEngineerLoginP").append("\t")
        sb.append("username:").append(username).append(";")
        sb.append("password:").append(password).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
