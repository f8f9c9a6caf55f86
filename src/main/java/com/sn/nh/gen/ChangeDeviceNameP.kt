/*
 * Pairs a required did with a required new name and prints both in the bracketed name:value form.
 */
package com.sn.nh.gen

open class ChangeDeviceNameP( 
var did: String, 
var name: String
) { 

override fun toString(): String { 
        val sb = StringBuffer()
        sb.append("[ Class: ChangeDeviceNameP").append("\t")
        sb.append("did:" + did).append(";")
        sb.append("name:" + name).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
