/*
 * Holds optional show, inside, margin and color settings for axis labels, all set through
 * properties, and writes only the non-null ones into a JSON object that toString prints.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

class XYLableSet
{
    var show : Boolean? = null
    var inside : Boolean? = null
    var margin : Int? = null
    var color : String? = null

    override  fun toString(): String
    {
        return toJsonObj().toString()
    }

    fun toJsonObj(): JSONObject
    {
        var obj = JSONObject()
        show?.let { obj.put("show",it)}
        inside?.let { obj.put("inside",it)}
        margin?.let { obj.put("margin",it)}
        color?.let { obj.put("color",it)}
        return obj
    }
}
