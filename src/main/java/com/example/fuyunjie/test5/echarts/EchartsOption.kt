/*
 * Holds the chart's title, legend, grid, toolbox, axes, zoom and series, and toString renders them
 * as one option JSON string. Single parts appear only when set, while the four array fields are
 * always written, empty when unset.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONArray
import org.json.JSONObject

/*
*  core 控制类,用于初始化和收集各种节点信息
*
* */


class EchartsOption {

    var title: EchartsTitle? = null
    var legend: EchartsLegend? = null
    var grid: EchartsGrid? = null
    var toolBox: EchartsToolBox? = null
    var xAxis: Array<EchartsX> = emptyArray()
    var yAxis: Array<EchartsY> = emptyArray()
    var dataZoom:Array<EchartsZoom> = emptyArray()
    var series: Array<EchartsSeriesLine> = emptyArray()

override fun toString(): String {
    val jsonObject = JSONObject()
    title?.let  { jsonObject.put("title", it.toJsonObj()) }
    legend?.let { jsonObject.put("legend", it.toJsonObj()) }
    grid?.let { jsonObject.put("grid", it.toJsonObj()) }
    // putJsonArray reparses each element from its toString text, so that text must be a JSON
    // object.
    jsonObject.put("xAxis", putJsonArray(xAxis))
    jsonObject.put("yAxis", putJsonArray(yAxis))
    jsonObject.put("dataZoom", putJsonArray(dataZoom))
    toolBox?.let { jsonObject.put("toolbox", it.toJsonObj()) }
    jsonObject.put("series", putJsonArray(series))


    return jsonObject.toString()


}

/**
 * These getters build the same arrays straight from toJsonObj, without the string round trip.
 */
fun getXAxisJson(): JSONArray {
    return xAxis.fold(JSONArray()) { t, u -> t.put(u.toJsonObj());t }


}

fun getYAxisJson(): JSONArray {
    return yAxis.fold(JSONArray()) { t, u -> t.put(u.toJsonObj());t }
}

fun getDataZoomJson(): JSONArray {
    return dataZoom.fold(JSONArray()) { t, u -> t.put(u.toJsonObj());t }


}

fun getSeriesJson(): JSONArray {
    return series.fold(JSONArray()) { t, u -> t.put(u.toJsonObj());t }
}



}
