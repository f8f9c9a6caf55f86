/*
 * Holds one scene configuration: its type id, the address it is fetched from, the chosen image and
 * cache paths, and the fetched NHAppModel.
 */
package com.sn.nh.model

import com.sn.nh.gen.NHAppConfigType

/**
 * 场景配置数据
 */

class NHAppConfigInfo(
    //当前配置id
    val id: NHAppConfigType,
    //网络获取url
    var url: String? = null,
    //选择的图片路径，取本地文本
    var imageUrl: String? = null,
    //图片缓存路径
    var path: String? = null,
    //网络获取的场景内容
    var appModel: NHAppModel? = null) {
  override fun toString(): String {
    val sb = StringBuffer()
    // Fields print in a fixed order, each ending with ';'; unset values print as the text null.
    sb.append("[ Class: NHAppConfigInfo").append("\t")
    sb.append("id:" + id).append(";")
    sb.append("url:" + url).append(";")
    sb.append("imageUrl:" + imageUrl).append(";")
    sb.append("path:" + path).append(";")
    sb.append("appModel:" + appModel).append(";")
    sb.append(" ]")
    return sb.toString()
  }
}
