package com.sn.nh.gen

import com.sn.nh.utils.Dynamic
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import org.json.JSONObject

/**
 * A text in three languages. Each slot is wrapped in Dynamic even when null, so a caller can set
 * one language's value on a label built empty.
 */
open class NHLabelText @JvmOverloads constructor(
    zhCN: String? = null,
    zhTW: String? = null,
    enUS: String? = null
) {
    var zhCN: Dynamic<String>? = Dynamic(zhCN)
    var zhTW: Dynamic<String>? = Dynamic(zhTW)
    var enUS: Dynamic<String>? = Dynamic(enUS)

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHLabelText").append("\t")
        sb.append("zhCN:" + zhCN).append(";")
        sb.append("zhTW:" + zhTW).append(";")
        sb.append("enUS:" + enUS).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}

/**
 * The JSON keys are "cn", "tw" and "en", e.g. {"cn":"别墅","en":"Villa"}. Every key is optional.
 */
fun JsonUtil.Companion.decodeNHLabelText(jsonStr: String?): NHLabelText? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val zhCN: String? = JsonUtil.decodeString(obj, "cn")
        val zhTW: String? = JsonUtil.decodeString(obj, "tw")
        val enUS: String? = JsonUtil.decodeString(obj, "en")
        NHLabelText(zhCN, zhTW, enUS)
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeNHLabelText(model: NHLabelText?): Any {
    model ?: throw NullPointerException("NHLabelText is null")
    val obj = JSONObject()
    model.zhCN?.value?.let { obj.put("cn", it) }
    model.zhTW?.value?.let { obj.put("tw", it) }
    model.enUS?.value?.let { obj.put("en", it) }
    return obj
}
