package com.sn.nh.gen

/**
 * 编程情景: one programmed scene of a LON scene device, its value and its name.
 */
open class NHLonSceneData(
        var value: String? = null,     // 情景值
        var name: NHLabelText? = null  // 情景名称
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHLonSceneData").append("\t")
        sb.append("value:" + value).append(";")
        sb.append("name:" + name).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
