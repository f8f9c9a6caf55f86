package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

/*
* 直角坐标系内绘图网格。详见grid。
* 单个 grid 内最多可以放置上下两个 X 轴，左右两个 Y 轴。可以在网格上绘制折线图，柱状图，散点图（气泡图）。
*
* 离容器上侧的距离
* top	number|string	'60'	可以是 20 这样的具体像素值，可以是 '20%' 这样相对于容器高度的百分比，也可以是 'top', 'middle', 'bottom'。
*
* 离容器下侧的距离
* bottom	number|string	null
*
* 离容器左侧的距离
* left	number|string	'80'	可以是 20 这样的具体像素值，可以是 '20%' 这样相对于容器高度的百分比，也可以是left', 'center', 'right'。
*
* 离容器右侧的距离
* right	number|string	null	和 left 一样。
*
*
* */
open class EchartsGrid(
        var top:     String? = null,
        var bottom:  String? = null,
        var left:    String? = null,
        var right:   String? = null
) {

    /**
     * Returns JSON object text, so putJsonArray can parse a grid back into a JSONObject.
     */
    override fun toString(): String {
        return toJsonObj().toString()
    }


    /**
     * Only sides that are set are written. All values are strings, so a pixel offset goes out as
     * "20", not 20.
     */
    fun toJsonObj(): JSONObject {
        val jsonObject = JSONObject()
        top?.let { jsonObject.put("top", it) }
        bottom?.let { jsonObject.put("bottom", it) }
        left?.let { jsonObject.put("left", it) }
        right?.let { jsonObject.put("right", it) }
        return jsonObject
    }



}
