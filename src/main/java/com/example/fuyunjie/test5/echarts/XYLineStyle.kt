/*
 * Holds an optional color, dash type and width for axis lines, writes the ones that are set into a
 * JSON object, and is nested by XYLineSet and XYSplitLineSet.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

class XYLineStyle
{
    var color : String? = null
    var type : XYLineType? = null
    var width : Int? = null
    override  fun toString(): String
    {
        return toJsonObj().toString()
    }
    fun toJsonObj(): JSONObject
    {
        var obj = JSONObject()
        color?.let { obj.put("color",it)}
        width?.let { obj.put("width",it)}
        type?.let { obj.put("type",it)}
        return obj
    }
}
