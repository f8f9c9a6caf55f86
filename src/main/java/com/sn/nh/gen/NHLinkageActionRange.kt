package com.sn.nh.gen

/**
 * 数值范围: the bounds of a numeric linkage value, carried as text (callers parse them).
 */
open class NHLinkageActionRange(
        var min: String? = null, // 最小值
        var max: String? = null  // 最大值
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHLinkageActionRange").append("\t")
        sb.append("min:" + min).append(";")
        sb.append("max:" + max).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
