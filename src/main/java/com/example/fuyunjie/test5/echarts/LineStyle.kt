/*
 * Holds an optional color, width and dash type for a line, and writes the non-null ones into a new
 * JSON object on each call.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

class LineStyle(
        var color: String? = null,
        var width: Int? = null ,
        var type: XYLineType? = null)
{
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
