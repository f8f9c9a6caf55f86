/*
 * Builds the ECharts toolbox option as a JSONObject. Each field that is set is written under its
 * key and null ones are left out; the tool settings come from EchartsFeature.toJson.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

class EchartsToolBox(
        // 是否显示工具箱组件
        var show: Boolean? = null,
        // 布局方式 horizontal 水平 vertical 垂直
        var orient: ToolOrient? = null,
        // 工具箱图标大小，单位 px
        var itemSize: Int? = null,
        // 工具箱图标间隔，单位 px
        var itemGap: Int? = null,
        // 各工具配置项
        var feature: EchartsFeature? = null
) {
    /**
     * Because feature is filled here when absent, toJsonObj writes a feature key unless a caller
     * later sets it to null.
     */
    init {
        if (feature == null) {
            feature = EchartsFeature()
        }
    }

    override fun toString(): String {
        return toJsonObj().toString()
    }

    fun toJsonObj(): JSONObject {
        val obj = JSONObject()
        show?.let { obj.put("show", it) }
        orient?.let { obj.put("orient", it) }
        itemSize?.let { obj.put("itemSize", it) }
        itemGap?.let { obj.put("itemGap", it) }
        feature?.let { obj.put("feature", it.toJson()) }
        return obj
    }
}
