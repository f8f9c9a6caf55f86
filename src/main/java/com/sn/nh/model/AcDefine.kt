package com.sn.nh.model

/**
 * The oid values double as JSON keys in decodeApModel. Keep decodeAcDefine and encodeAcDefine in
 * step when adding a constant.
 */
enum class AcDefine(val oid: String) {
    conf("000A0000"), // 根节点
    wirelessIndex("000A0001"), // 无线序号1-2
    wirelessOpen("000A0002"), // 无线状态1-开启 0-关闭
    wirelessMode("000A0003"), // 无线模式1-2.4G 2-5.8G
    ssid("000A0004"), // SSID
    pwd("000A0005"), // 密码
    ssidHide("000A0006"), // SSID隐藏 1-hidden 0-broadcast
    country("000A0007"), // 地区
    wirelessChannel("000A0008"), // 信道0-auto,1-13
    mac("000A0009"), // mac
    ip("000A000A"), // ip
    apList("000A000B"), // ap列表
    allWirelessOpen("000A000E");
}
