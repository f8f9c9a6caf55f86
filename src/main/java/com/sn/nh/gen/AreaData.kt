/*
 * Describes an area by its id, its plain name, an NHAreaType and a localized name, all nullable.
 * toString prints them as name:value;, so type and nameIntl show whatever their own toString
 * returns.
 */
package com.sn.nh.gen

open class AreaData(
     var id: String? = null,// 用户自定义的区域id，如 101
     var name: String? = null,// 区域名字，如 别墅
     var type: NHAreaType? = null,// 区域类型,参见 NHAreaType 的定义
     var nameIntl: NHLabelText? = null // 国际化显示的区域名，如 [{"cn":"别墅"},{"en":"CN_villa"}]
)
{
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: AreaData").append("\t")
        sb.append("id:" + id).append(";")
        sb.append("name:" + name).append(";")
        sb.append("type:" + type).append(";")
        sb.append("nameIntl:" + nameIntl).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
