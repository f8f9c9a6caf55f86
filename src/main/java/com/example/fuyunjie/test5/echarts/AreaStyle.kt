package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

/*
*  折线区域颜色填充样式, null不显示
*
* 自有属性：
*
* origin	string	'auto'	区域填充基准的位置。
* 可选值： 'auto' 自动确定原点，'start' 坐标轴起始边界，'end' 坐标轴结束边界。
* */


open class AreaStyle(
        var color: String? = null,
        var origin: AreaOriginType? = null) {

    override fun toString(): String {
        return toJsonObj().toString()
    }


    /**
     * Only non-null fields are written, so a style with nothing set serializes as {}.
     */
    fun toJsonObj(): JSONObject {
        val jsonObject = JSONObject()
        color?.let { jsonObject.put("color", it) }
        // The enum constant goes in as is; its lowercase name is the intended value.
        origin?.let { jsonObject.put("origin", it) }
        return jsonObject
    }


}
