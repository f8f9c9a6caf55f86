/*
 * Describes one chart series and serializes it to a JSON object for the option's series array.
 * Constructor values are kept as given, the init block fills type and cursor when absent, and
 * toJsonObj writes only the fields that are non-null.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONArray
import org.json.JSONObject

/*
    * 折线图系列。
    * series-line
    * */
open class EchartsSeriesLine(
        var type:  String? = null,
        var name:  String? = null,
        var xAxisIndex: Int? = null,
        var yAxisIndex: Int? = null,
        var cursor: String? = null,
         var itemStyle: ItemStyle? = null,
         var lineStyle: LineStyle? = null,
        var areaStyle: AreaStyle? = null,
        var smooth: Boolean? = null,
        var symbol: Boolean? = null,
        var showAllSymbol: Boolean? = null,
        var animation: Boolean? = null,
        var data: Array<JSONArray>? = null
) {
    /*
   * 该系列的类型。必须的。
   *
   * 可以是： 'line'（折线图）
   * 'bar'（柱状图）
   * 'pie'（饼图）
   * 'scatter'（散点图）
   * 'k'（K线图）
   * 'map'（地图）
   * 'radar'（雷达图）
   * 'chord'（和弦图）
   * 'force'（力导向布局图）
   * 'funnel'（漏斗图）
   * 'gauge'（仪表盘）。
   * 这里只是列举常用图表，各种图表类型和它各自的配置项请参见系列类型
   *
   *
   * */


    init {
        // type defaults to line and cursor to pointer when not given, so both keys are present
        // unless reset to null later.
        if (type == null) {
            this.type = "line"
        }
        if (cursor == null) {
            this.cursor = "pointer"
        }
    }


    /**
     * EchartsOption reparses this text into a JSONObject when the series sits in its series array.
     */
    override fun toString(): String {
        return toJsonObj().toString()
    }


    /**
     * Keys keep the property names, so a default series with nothing else set gives
     * {"type":"line","cursor":"pointer"}.
     */
    fun toJsonObj(): JSONObject {
        val jsonObject = JSONObject()
        type?.let { jsonObject.put("type", it) }
        name?.let { jsonObject.put("name", it) }
        xAxisIndex?.let { jsonObject.put("xAxisIndex", it) }
        yAxisIndex?.let { jsonObject.put("yAxisIndex", it) }
        cursor?.let { jsonObject.put("cursor", it) }
        // Nested styles are stored as objects, not strings.
        itemStyle?.let { jsonObject.put("itemStyle", it.toJsonObj()) }
        lineStyle?.let { jsonObject.put("lineStyle", it.toJsonObj()) }
        areaStyle?.let { jsonObject.put("areaStyle", it.toJsonObj()) }
        smooth?.let { jsonObject.put("smooth", it) }
        symbol?.let { jsonObject.put("symbol", it) }
        showAllSymbol?.let { jsonObject.put("showAllSymbol", it) }
        animation?.let { jsonObject.put("animation", it) }
        // Each point is a JSONArray that putJsonArray stores unchanged, so two points give a
        // nested array like [[0,5],[1,7]].
        data?.let { jsonObject.put("data", putJsonArray(it)) }

        return jsonObject
    }






}
