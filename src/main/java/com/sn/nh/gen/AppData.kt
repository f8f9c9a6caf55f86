/*
 * Groups app-side settings for one device: a favorite flag, an icon index, a device type, an id
 * and two untyped fields, customKey and hideList. Every field defaults to null. toString writes
 * each field as name:value;, so the Any fields print through their own toString.
 */
package com.sn.nh.gen

open class AppData(
     var isFavorite: BoolEnum? = null,
     var icon: String? = null, // 自定义图标引索
     var customKey: Any? = null,
     var deviceType: String? = null,// 设备类型
     var hideList: Any? = null,// 分组隐藏列表
     var deviceId: String? = null
)
{
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: AppData").append("\t")
        sb.append("isFavorite:" + isFavorite).append(";")
        sb.append("icon:" + icon).append(";")
        sb.append("customKey:" + customKey).append(";")
        sb.append("deviceType:" + deviceType).append(";")
        sb.append("hideList:" + hideList).append(";")
        sb.append("deviceId:" + deviceId).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
