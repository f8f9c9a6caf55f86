package com.sn.nh.model

import com.sn.nh.utils.JsonUtil
import org.json.JSONObject

fun JsonUtil.Companion.decodeWirelessIndex(type: String?): WirelessIndex? {
    // toInt throws NumberFormatException on non-numeric text. A null input, or any value other
    // than 1 or 2, gives null.
    when (type?.toInt()) {
        1 -> return WirelessIndex.SSID1
        2 -> return WirelessIndex.SSID2
    }
    return null
}

/**
 * This is the inverse of decodeWirelessIndex: SSID1 maps to 1 and SSID2 to 2. A null input gives
 * null.
 */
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
 * A null string gives null, and malformed JSON throws JSONException. Missing keys leave their
 * fields null.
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
        // apOpen is true only for the exact string "1". Any other present value gives false.
        model.apOpen = if(json.has(AcDefine.wirelessOpen.oid)) "1" == json.getString(AcDefine.wirelessOpen.oid) else null
    }
    return model
}

fun JsonUtil.Companion.decodeAcDefine(type: String?): AcDefine? {
    // The codes are the AcDefine oids. allWirelessOpen has no case here, so its code decodes
    // to null.
    when (type?.toString()) {
        AcDefine.conf.oid -> return AcDefine.conf
        AcDefine.wirelessIndex.oid -> return AcDefine.wirelessIndex
        AcDefine.wirelessOpen.oid -> return AcDefine.wirelessOpen
        AcDefine.wirelessMode.oid -> return AcDefine.wirelessMode
        AcDefine.ssid.oid -> return AcDefine.ssid
        AcDefine.pwd.oid -> return AcDefine.pwd
        AcDefine.ssidHide.oid -> return AcDefine.ssidHide
        AcDefine.country.oid -> return AcDefine.country
        AcDefine.wirelessChannel.oid -> return AcDefine.wirelessChannel
        AcDefine.mac.oid -> return AcDefine.mac
        AcDefine.ip.oid -> return AcDefine.ip
        AcDefine.apList.oid -> return AcDefine.apList
    }
    return null
}

/**
 * allWirelessOpen falls to else and encodes to null, even though it has an oid.
 */
fun JsonUtil.Companion.encodeAcDefine(model: AcDefine?): String? {
    when (model) {
        AcDefine.conf->return AcDefine.conf.oid
        AcDefine.wirelessIndex->return AcDefine.wirelessIndex.oid
        AcDefine.wirelessOpen->return AcDefine.wirelessOpen.oid
        AcDefine.wirelessMode->return AcDefine.wirelessMode.oid
        AcDefine.ssid->return AcDefine.ssid.oid
        AcDefine.pwd->return AcDefine.pwd.oid
        AcDefine.ssidHide->return AcDefine.ssidHide.oid
        AcDefine.country->return AcDefine.country.oid
        AcDefine.wirelessChannel->return AcDefine.wirelessChannel.oid
        AcDefine.mac->return AcDefine.mac.oid
        AcDefine.ip->return AcDefine.ip.oid
        AcDefine.apList->return AcDefine.apList.oid
        else -> {}
    }
    return null
}
