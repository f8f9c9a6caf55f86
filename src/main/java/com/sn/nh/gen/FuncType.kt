/*
 * Holds a function type's name, its localized name table and an icon, and toString joins all three
 * into one bracketed debug line.
 */
package com.sn.nh.gen

open class FuncType(/* 类型名称 */var functionType: String? = null, /* 类型名称国际化表 */
               var nameIntl: NHLabelText? = null, /* 类型图标 */
               var icon: String? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: FuncType").append("\t")
        // A null field is still printed, as functionType:null;.
        sb.append("functionType:" + functionType).append(";")
        sb.append("nameIntl:" + nameIntl).append(";")
        sb.append("icon:" + icon).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
