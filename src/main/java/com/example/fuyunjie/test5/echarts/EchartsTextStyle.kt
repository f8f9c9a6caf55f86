package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

// 在echarts的图表中，例如title或legend或tooltip中都有textStyle这东东
// 这里其实是把大多数的textStyle样式都给覆盖了，用得时候就用用，不用拉倒
class EchartsTextStyle(
        var fontColor: String? = "#ccc",
        var fontStyle: FontStyle = FontStyle.normal,
        var fontWeight: FontWeight = FontWeight.normal,
        var fontSize: Int = 18,
        var align: TextAlign? = TextAlign.center,
        var verticalAlign: TextVerticalAlign = TextVerticalAlign.middle,
        var lineHeight: Int? = null,
        var width: Int? = null,
        var height: Int? = null
) {
    override fun toString(): String {
        return toJsonObj().toString()
    }

    fun toJsonObj(): JSONObject {
        val obj = JSONObject()
        // Nullable fields are written only when set, so setting fontColor or align to null drops the
        // key instead of writing a JSON null.
        fontColor?.let { it -> obj.put("color", it) }
        // Non-null enum fields are always written, in their string form.
        obj.put("fontStyle", fontStyle)
        obj.put("fontWeight", fontWeight)
        obj.put("fontSize", fontSize)
        align?.let { it -> obj.put("align", it) }
        obj.put("verticalAlign", verticalAlign)
        lineHeight?.let { obj.put("lineHeight", it) }
        width?.let { obj.put("width", it) }
        height?.let { obj.put("height", it) }
        return obj
    }
}
