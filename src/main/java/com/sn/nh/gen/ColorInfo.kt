/*
 * Holds an optional PiceWise part and an optional Colorful part, and prints each through its own
 * toString.
 */
package com.sn.nh.gen

open class ColorInfo( 
var picewise: PiceWise? = null, 
var colorful: Colorful? = null
) { 

override fun toString(): String { 
        val sb = StringBuffer()
        sb.append("[ Class: ColorInfo").append("\t")
        sb.append("picewise:" + picewise).append(";")
        sb.append("colorful:" + colorful).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
