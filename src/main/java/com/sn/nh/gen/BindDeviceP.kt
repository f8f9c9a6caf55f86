/*
 * Wraps a single required serial number and prints it in the same bracketed name:value form.
 */
package com.sn.nh.gen

open class BindDeviceP( 
var sn: String
) { 

override fun toString(): String { 
        val sb = StringBuffer()
        sb.append("[ Class: BindDeviceP").append("\t")
        sb.append("sn:" + sn).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
