/*
 * Collects an optional color, border color and border width for chart items, and writes only the
 * ones that are set into a JSON object, which toString prints.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

class ItemStyle(
        var color: String? = null,
        var borderColor: String? = null,
        var borderWidth: Int? = null)
{

    override  fun toString(): String
    {
        return toJsonObj().toString()
    }

    fun toJsonObj(): JSONObject
    {
        var obj = JSONObject()
        color?.let { obj.put("color",it)}
        borderColor?.let { obj.put("borderColor",it)}
        borderWidth?.let { obj.put("borderWidth",it)}
        return obj
    }
}
