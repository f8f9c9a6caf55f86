/*
 * Holds optional axis settings and turns them into a JSONObject whose keys match the property
 * names. toJsonObj is the only builder. It writes each non-null property once, expands nested
 * setting objects through their own toJsonObj and passes the data array through putJsonArray.
 * toString just serializes that result.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

/**
 * Every property defaults to null and is mutable, so a caller sets only what it needs, and a fresh
 * instance yields an empty object.
 */
class EchartsX(
        var show:Boolean? = null,
        var position:XPosition? = null,
        var type: EchartsType? = null,
        var name:String? = null,
        var nameLocation:NameLocation? = null,
        var nameTextStyle: EchartsTextStyle? = null,
        var nameGap:Int? = null,
        var nameRotate:Int? = null,
        var inverse:Boolean? = null,
        var min:Int? = null,
        var max:Int? = null,
        var splitNumber:Int? = null,
        var minInterval:Int? = null,
        var maxInterval:Int? = null,
        var silent:Boolean? = null,
        var axisLine: XYLineSet? = null,
        var axisTick: XYTickSet? = null,
        var axisLabel: XYLableSet? = null,
        var splitLine: XYSplitLineSet? = null,
        var data:Array<String>? = null,
        var axisPointer:XYPointer? = null
){
    /**
     * Rebuilds the object on each call, so later property changes show up in the next string.
     */
    override fun toString(): String = toJsonObj().toString()
    /**
     * A null property is skipped rather than written as JSON null, so an unset option is absent
     * from the output. For example, setting only name and min gives exactly two keys.
     */
    fun toJsonObj():JSONObject{
        val obj = JSONObject();
        show?.let { obj.put("show",it) }
        position?.let { obj.put("position",it) }
        type?.let { obj.put("type",it) }
        name?.let { obj.put("name",it) }
        nameLocation?.let { obj.put("nameLocation",it) }
        nameTextStyle?.let { obj.put("nameTextStyle",it.toJsonObj()) }
        nameGap?.let { obj.put("nameGap",it) }
        nameRotate?.let { obj.put("nameRotate",it) }
        inverse?.let { obj.put("inverse",it) }
        min?.let { obj.put("min",it) }
        max?.let { obj.put("max",it) }
        splitNumber?.let { obj.put("splitNumber",it) }
        minInterval?.let { obj.put("minInterval",it) }
        maxInterval?.let { obj.put("maxInterval",it) }
        silent?.let { obj.put("silent",it) }
        axisLine?.let { obj.put("axisLine",it.toJsonObj()) }
        axisTick?.let { obj.put("axisTick",it.toJsonObj()) }
        axisLabel?.let { obj.put("axisLabel",it.toJsonObj()) }
        splitLine?.let { obj.put("splitLine",it.toJsonObj()) }
        data?.let { obj.put("data",putJsonArray(it)) }
        axisPointer?.let { obj.put("axisPointer",it.toJsonObj()) }
        return obj;
    }
}
