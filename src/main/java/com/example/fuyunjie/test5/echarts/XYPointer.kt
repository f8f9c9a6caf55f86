/*
 * Holds an optional show flag and XYPointerType for an axis pointer, and writes the non-null ones
 * into a JSON object.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

class XYPointer(
        var show: Boolean? = null ,
        var type: XYPointerType? = null)
{

    override  fun toString(): String
    {
        return toJsonObj().toString()
    }

    fun toJsonObj(): JSONObject
    {
        var obj = JSONObject()
        show?.let { obj.put("show",it)}
        type?.let { obj.put("type",it)}
        return obj
    }
}
