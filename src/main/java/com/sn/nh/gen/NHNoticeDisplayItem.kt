/*
 * Describes how one notice is shown: the expression it belongs to, the display text, an icon path,
 * a severity level and extended warning settings. Only expression is required, and iconAddr is
 * always wrapped in a new Dynamic, even when null.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

/**
 * 数据模型
 */
open class NHNoticeDisplayItem(

    //属性
    var expression: String,
    var displayText: NHLabelText? = null,
    iconAddr: String? = null,
    var level: NHNoticeDisplayLevel? = null,
    //警告的扩展属性
    var extend: NHControlSeqExtend? = null


) {

    var iconAddr: Dynamic<String>? = Dynamic(iconAddr)

    override fun toString(): String {

        val sb = StringBuffer()
        sb.append("[ Class: NHNoticeDisplayItem").append("\t")
        //属性
        sb.append("expression:" + expression).append(";")
        sb.append("displayText:" + displayText).append(";")
        sb.append("iconAddr:" + iconAddr).append(";")
        sb.append("level:" + level).append(";")
        sb.append("extend:" + extend).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
