/*
 * Holds a config update's URL, MD5 and version, all optional and mutable, and prints them as one
 * bracketed, semicolon-separated line.
 */
package com.sn.nh.service.impl

open class SetConfigUpdateP(var confUrl: String? = null, var confMd5: String? = null, var confVersion: String? = null) {
    /**
     * With all fields null it prints "[ Class: SetConfigUpdateP" then a tab,
     * "confUrl:null;confMd5:null;confVersion:null;" and " ]".
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SetConfigUpdateP").append("\t")
        sb.append("confUrl:$confUrl").append(";")
        sb.append("confMd5:$confMd5").append(";")
        sb.append("confVersion:$confVersion").append(";")
        sb.append(" ]")
        return sb.toString()
    }


}
