/*
 * Writes a tooltip axis pointer type as the only key of a JSON object.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

class TooltipAxisPointer(
        type :String? = null)
{
    // a missing type falls back to "cross"
    var type :String? = type ?: "cross"

    override  fun toString(): String
    {
        return toJsonObj().toString()
    }

    fun toJsonObj(): JSONObject
    {
        var obj = JSONObject()
        // The property stays nullable, so setting it to null after construction drops the key and
        // gives {}.
        type?.let { obj.put("type",it)}
        return obj
    }
}
