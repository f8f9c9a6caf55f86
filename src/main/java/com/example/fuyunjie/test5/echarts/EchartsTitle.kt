/*
 * Builds the ECharts title option as a JSONObject. The constructor arguments become mutable
 * properties, and toJsonObj writes each one under its ECharts key, skipping any that are null.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

class EchartsTitle(
        // 是否显示标题组件
        show: Boolean = true,
        // 主标题文本
        var text: String? = null,
        // 主标题点击链接
        var link: String? = null,
        // 是否是 a 标签
        var target: Target = Target.blank,
        // 标题样式
        var textStyle: EchartsTextStyle? = null,
        // 副标题文本
        var subtext: String? = null,
        // 副标题点击链接
        var sublink: String? = null,
        // 是否是 a 标签
        subtarget: Target = Target.blank,
        // 副标题的文本样式
        var subtextStyle: EchartsTextStyle? = null,
        // 标题内边距 单位px
        padding: Int = 5,
        // 主副标题之间的间隔
        itemGap: Int = 10,
        // 整个标题背景颜色 默认背景透明
        backgroundColor: String = "transparent",
        // 标题距离左侧的位置 也可以直接直接给px
        x: String = "center"
) {
    /**
     * These constructor parameters are non-null with defaults but are stored in nullable
     * properties, so a caller can later set one to null to drop its key from the JSON.
     */
    var show: Boolean? = show
    var subtarget: Target? = subtarget
    var padding: Int? = padding
    var itemGap: Int? = itemGap
    var backgroundColor: String? = backgroundColor
    var x: String? = x

    override fun toString(): String {
        return toJsonObj().toString()
    }

    fun toJsonObj(): JSONObject {
        val obj = JSONObject()
        show?.let { obj.put("show", it) }
        text?.let { obj.put("text", it) }
        link?.let { obj.put("link", it) }
        // target is non-null, so unlike the other fields it is always written.
        obj.put("target", target)
        // The style is parsed back from its JSON string, so it nests as an object rather than as a
        // quoted string.
        textStyle?.let { obj.put("textStyle", JSONObject(it.toString())) }
        subtext?.let { obj.put("subtext", it) }
        sublink?.let { obj.put("sublink", it) }
        subtarget?.let { obj.put("subtarget", it) }
        subtextStyle?.let { obj.put("subtextStyle", JSONObject(it.toString())) }
        padding?.let { obj.put("padding", it) }
        itemGap?.let { obj.put("itemGap", it) }
        backgroundColor?.let { obj.put("backgroundColor", it) }
        x?.let { obj.put("x", it) }
        return obj
    }
}
