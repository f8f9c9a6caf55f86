package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import org.json.JSONObject

/**
 * Short forms of JsonUtil's readers for use on a parsed object, e.g. obj.decodeString("nid").
 * A missing key or JSON null gives null.
 */
fun JSONObject.decodeString(key: String): String? = JsonUtil.decodeString(this, key)

fun JSONObject.decodeInt(key: String): Int? = JsonUtil.decodeInt(this, key)

/**
 * The value's text, or null for a missing key or JSON null. A nested object or array comes back
 * as its JSON text, ready for the nested decoder.
 */
fun JSONObject.nhGetString(key: String): String? = if (has(key) && !isNull(key)) getString(key) else null
