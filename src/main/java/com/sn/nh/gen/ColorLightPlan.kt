/*
 * Describes a color light plan by id, NHLabelText name, ColorLightType and a content value typed
 * as Any, and nothing here checks that content matches type.
 */
package com.sn.nh.gen

open class ColorLightPlan( 
var id: String? = null, 
var name: NHLabelText? = null, 
var type: ColorLightType? = null, 
var content: Any? = null
) { 

override fun toString(): String { 
        val sb = StringBuffer()
        sb.append("[ Class: ColorLightPlan").append("\t")
        sb.append("id:" + id).append(";")
        sb.append("name:" + name).append(";")
        sb.append("type:" + type).append(";")
        // Content of any runtime type is printed through its own toString.
        sb.append("content:" + content).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
