/*
 * Pairs a floor id with its localized name object and formats both into one bracketed line.
 */
package com.sn.nh.gen

/** 楼层数据对象 */
open class FloorData(
        /** 楼层id */
        var id: String? = null,
        /** 楼层名称对象 */
        var nameIntl: NHLabelText? = null
) {
    /**
     * toString 方法
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: FloorData").append("\t")
        sb.append("id:" + id).append(";")
        // An unset field prints as "null"; an empty instance yields "[ Class:
        // FloorData\tid:null;nameIntl:null; ]".
        sb.append("nameIntl:" + nameIntl).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
