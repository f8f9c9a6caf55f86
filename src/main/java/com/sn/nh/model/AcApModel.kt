/*
 * Extension functions on JsonUtil's companion convert between wire values and the wireless enums,
 * the AcDefine codes, and an ApModel built from a JSON object keyed by oid strings. Each decode
 * maps null or unknown input to null, and each encode maps null or an unlisted constant to null.
 */
package com.sn.nh.model

import com.sn.nh.utils.JsonUtil
import org.json.JSONObject

fun JsonUtil.Companion.decodeWirelessIndex(type: String?): WirelessIndex? {
    // A null type skips every branch and returns null, and a non-numeric string makes toInt throw
    // NumberFormatException; for example "2" gives SSID2 while "3" gives null.
    when (type?.toInt()) {
        1 -> return WirelessIndex.SSID1
        2 -> return WirelessIndex.SSID2
    }
    return null
}

fun JsonUtil.Companion.encodeWirelessIndex(model: WirelessIndex?): Int? {
    when (model) {
        WirelessIndex.SSID1 -> return 1
        WirelessIndex.SSID2 -> return 2
        else -> {}
    }
    return null
}

fun JsonUtil.Companion.decodeWirelessMode(type: String?): WirelessMode? {
    when (type?.toInt()) {
        1 -> return WirelessMode.G2_4
        2 -> return WirelessMode.G5_8
    }
    return null
}

fun JsonUtil.Companion.encodeWirelessMode(model: WirelessMode?): Int? {
    when (model) {
        WirelessMode.G2_4 -> return 1
        WirelessMode.G5_8 -> return 2
        else -> {}
    }
    return null
}

/**
 * A null string yields null, while malformed JSON throws from the JSONObject constructor; any
 * absent key leaves its field null.
 */
fun JsonUtil.Companion.decodeApModel(jsonStr: String?): ApModel? {
    var model: ApModel? = null
    if (jsonStr != null) {
        model =ApModel()
        val json = JSONObject(jsonStr)
        model.apAddress = if(json.has(cmdType.addr.oid)) json.getString(cmdType.addr.oid) else null
        model.apName = if(json.has(cmdType.nick.oid)) json.getString(cmdType.nick.oid) else null
        model.mac = if(json.has(AcDefine.mac.oid)) json.getString(AcDefine.mac.oid) else null
        model.ip = if(json.has(AcDefine.ip.oid)) json.getString(AcDefine.ip.oid) else null
        // apOpen is true only for the string "1"; "0" or any other present value gives false.
        model.apOpen = if(json.has(AcDefine.wirelessOpen.oid)) "1" == json.getString(AcDefine.wirelessOpen.oid) else null
    }
    return model
}

fun JsonUtil.Companion.decodeAcDefine(type: String?): AcDefine? {
    // These codes mirror AcDefine's oid values; allWirelessOpen has no entry, so "000A000E"
    // decodes to null and encodeAcDefine returns null for that constant.
    when (type?.toString()) {
        "000A0000" -> return AcDefine.conf
        "000A0001" -> return AcDefine.wirelessIndex
        "000A0002" -> return AcDefine.wirelessOpen
        "000A0003" -> return AcDefine.wirelessMode
        "000A0004" -> return AcDefine.ssid
        "000A0005" -> return AcDefine.pwd
        "000A0006" -> return AcDefine.ssidHide
        "000A0007" -> return AcDefine.country
        "000A0008" -> return AcDefine.wirelessChannel
        "000A0009" -> return AcDefine.mac
        "000A000A" -> return AcDefine.ip
        "000A000B" -> return AcDefine.apList
    }
    return null
}

fun JsonUtil.Companion.encodeAcDefine(model: AcDefine?): String? {
    when (model) {
        AcDefine.conf->return "000A0000"
        AcDefine.wirelessIndex->return "000A0001"
        AcDefine.wirelessOpen->return "000A0002"
        AcDefine.wirelessMode->return "000A0003"
        AcDefine.ssid->return "000A0004"
        AcDefine.pwd->return "000A0005"
        AcDefine.ssidHide->return "000A0006"
        AcDefine.country->return "000A0007"
        AcDefine.wirelessChannel->return "000A0008"
        AcDefine.mac->return "000A0009"
        AcDefine.ip->return "000A000A"
        AcDefine.apList->return "000A000B"
        else -> {}
    }
    return null
}
