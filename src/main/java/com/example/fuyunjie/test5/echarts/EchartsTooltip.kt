package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

class EchartsTooltip(
        // 是否显示气泡提示框组件
        var show: Boolean? = null,
        // item： 数据项图形触发，主要在散点图，饼图等无类目轴的图表中使用
        // axis ： 坐标轴触发，主要在柱状图，折线图等会使用类目轴的图表中使用
        // none： 即不触发
        var trigger: String? = null,
        // 提示框触发的条件，可选
        // mousemove： 鼠标移动时触发
        // click： 鼠标点击时触发
        // none： 不自动触发
        var triggerOn: String? = null,
        // 提示框浮层的位置，默认不设置时位置会跟随鼠标的位置。
        var origin: AreaOriginType? = null,
        // 提示框浮层内容格式器，支持字符串模板和回调函数两种形式。
        // 模板变量有 {a}, {b}，{c}，{d}，{e}，分别表示系列名，数据名，数据值等。在 trigger 为 'axis' 的时候，会有多个系列的数据，此时可以通过 {a0}, {a1}, {a2} 這种后面加索引的方式表示系列的索引。
        var format: String? = null
) {
    companion object {
        /**
         * Marker used as the default format when none is passed in.
         */
        val FORMAT_STR = "#FORMAT#"
    }

    // 未传入时使用默认值
    init {
        // Only trigger, triggerOn and format get defaults. show and origin stay null and are left
        // out of the JSON, and setting any field to null later also drops its key.
        if (trigger == null) {
            trigger = "axis"
        }
        if (triggerOn == null) {
            triggerOn = "click"
        }
        if (format == null) {
            format = FORMAT_STR
        }
    }

    override fun toString(): String {
        return toJsonObj().toString()
    }

    fun toJsonObj(): JSONObject {
        val obj = JSONObject()
        show?.let { it -> obj.put("show", it) }
        trigger?.let { it -> obj.put("trigger", it) }
        triggerOn?.let { it -> obj.put("triggerOn", it) }
        origin?.let { it -> obj.put("origin", it) }
        format?.let { it -> obj.put("format", it) }
        return obj
    }
}
