/*
 * Holds the full fetched app interface configuration: the root layout, view controls, notices,
 * linkage rules, devices, drivers, device panels and their datapoint types, plus a cache hash and
 * a resource address. Only device and drivers are read-only; every other field can be replaced
 * after construction.
 */
package com.sn.nh.model

import com.sn.nh.gen.NHDatapointType
import com.sn.nh.gen.NHDevicePanel
import com.sn.nh.gen.NHLinkageDriver
import com.sn.nh.gen.NHNoticeModel
import com.sn.nh.gen.NHReactorMsgModel
import com.sn.nh.gen.NHResourceUrl
import com.sn.nh.gen.NHRootLayoutModel
import com.sn.nh.gen.OutDevice

/**
 * app界面配置数据model
 */

class NHAppModel(
    // 界面配置
    var layout: NHRootLayoutModel,
    // 界面元素配置
    var controls: Array<NHBaseViewModel>,
    // 界面通知中心配置
    var noticeModels: Array<NHNoticeModel>?,
    // 联动配置
    var reactorModels: Array<NHReactorMsgModel>?,
    // 缓存hash
    var configHash: String?,
    // 线上资源地址
    var resourceUrl: NHResourceUrl,
    // 设备列表
    val device: Array<OutDevice>?,
    // 设备驱动
    val drivers: Array<NHLinkageDriver>?,
    // 设备面板UI
    var devicePanel: Array<NHDevicePanel>?,
    // 设备面板对应的设备类型列表
    var datapointType: Array<NHDatapointType>?) {

  override fun toString(): String {
    val sb = StringBuffer()
    sb.append("[ Class: NHAppModel").append("\t")
    sb.append("configHash:" + configHash).append(";")
    sb.append("resourceUrl:" + resourceUrl).append(";")
    sb.append("layout:" + layout).append(";")
    // These arrays use the default JVM toString, so each entry shows the array type and hash, not
    // the element contents; null arrays print as null.
    sb.append("controls:" + controls).append(";")
    sb.append("noticeModels:" + noticeModels).append(";")
    sb.append("reactorModels:" + reactorModels).append(";")
    sb.append("device:" + device).append(";")
    sb.append("drivers:" + drivers).append(";")
    sb.append("devicePanel:" + devicePanel).append(";")
    sb.append("datapointType:" + datapointType).append(";")
    sb.append(" ]")
    return sb.toString()
  }
}
