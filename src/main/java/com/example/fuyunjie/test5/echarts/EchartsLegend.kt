package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

/*
* 图例组件。
*
* data	Array	[]	图例的数据数组。数组项通常为一个字符串，每一项代表一个系列的 name（如果是饼图，也可以是饼图单个数据的 name）。图例组件会自动根据对应系列的图形标记（symbol）来绘制自己的颜色和标记，特殊字符串 ''（空字符串）或者 '\n'（换行字符串）用于表示图例的换行。
*
*
*
* type	string 'plain'	图例类型。
* 可选值为：
* 'plain'：普通图例。缺省就是平铺展示。
* 'scroll'：可滚动翻页的图例。当图例数量较多时可以使用。
*
* x	number, string	'left'
* 图例组件离容器左侧的距离。
* 可选值包括:left,middle,right或者5,10等直接设置数值
*
* y	number, string	10
* 图例组件离容器上侧的距离。
* 可选值包括:top,middle,bottom或者5,10等直接设置数值
*
*
*
* 图例组件离容器右侧的距离。right 的值可以是像 20 这样的具体像素值，可以是像 '20%' 这样相对容器宽度的百分比，也可以是 'auto'。
* */
open class EchartsLegend(
        var data: Array<String>? =  null,
         type: LegendType? =  null,
         x: String? =  null,
        var right: Int? = 50
       ) {


    /**
     * type and x are plain parameters assigned here, so the init block can replace a null argument
     * with a default.
     */
    var type: LegendType? = type
    var x: String? = x

/**
 * Defaults apply only to null arguments: type becomes scroll and x becomes left. Setting either to
 * null later leaves it out of the JSON.
 */
init {
    if (type == null) {
        this.type = LegendType.scroll
    }

    if (x == null) {
        this.x = "left"
    }

}

    override fun toString(): String {
        return toJsonObj().toString()
    }

    fun toJsonObj(): JSONObject {
        val jsonObject = JSONObject()
        // Legend names are strings, so putJsonArray places them unchanged.
        data?.let { jsonObject.put("data", putJsonArray(it)) }
        type?.let { jsonObject.put("type", it) }
        x?.let { jsonObject.put("x", it) }
        // right defaults to 50 and is written as a number, not a string.
        right?.let { jsonObject.put("right", it) }
        return jsonObject

    }

}
