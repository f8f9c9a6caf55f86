/*
 * Holds optional zoom settings and turns them into a JSON object; toString prints that object, so
 * both give the same keys.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

class EchartsZoom(
        var type: ZoomType? = null,
        var disabled: Boolean? = null,//默认打开，设置true即可关闭
        var start: Int? = null,
        var end: Int? = null,
        var minSpan: Int? = null,
        var maxSpan: Boolean? = null)
{

    override  fun toString(): String
    {
        return toJsonObj().toString()
    }

    fun toJsonObj(): JSONObject
    {
        var obj = JSONObject()
        // Each null field is skipped, so unset options are left out of the object rather than
        // written as JSON null.
        type?.let { obj.put("type",it)}
        disabled?.let { obj.put("disabled",it)}
        start?.let { obj.put("start",it)}
        end?.let { obj.put("end",it)}
        minSpan?.let { obj.put("minSpan",it)}
        maxSpan?.let { obj.put("maxSpan",it)}
        return obj
    }
}
