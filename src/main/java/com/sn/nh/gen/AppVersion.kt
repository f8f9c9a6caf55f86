/*
 * Holds app version data, and every field may be null; url, per its comment, may have no value.
 * toString prints version, description, url and vcode as name:value; pairs, and a null prints as
 * the text null.
 */
package com.sn.nh.gen

open class AppVersion(
     var version: String? = null,// app版本号
     var description: String? = null, // app版本描述
     var url: String? = null, // 更新地址，不一定有值
     var vcode: String? = null // 内部版本号
)
{
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: AppVersion").append("\t")
        sb.append("version:" + version).append(";")
        sb.append("description:" + description).append(";")
        sb.append("url:" + url).append(";")
        sb.append("vcode:" + vcode).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
