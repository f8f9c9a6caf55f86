/*
 * Wraps a show flag and an optional XYLineStyle; toJsonObj nests the style's own JSON object under
 * lineStyle, and leaves that key out when the style is null.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

class XYLineSet(
        var show : Boolean? = null,
        var lineStyle : XYLineStyle? = null)
{
    override  fun toString(): String
    {
        return toJsonObj().toString()
    }

    fun toJsonObj(): JSONObject
    {
        var obj = JSONObject()
        show?.let { obj.put("show",it)}
        lineStyle?.let { obj.put("lineStyle",it.toJsonObj())}
        return obj
    }
}
