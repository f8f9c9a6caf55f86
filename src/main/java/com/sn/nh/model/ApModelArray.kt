package com.sn.nh.model

import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import org.json.JSONArray

/**
 * The AC's AP list: a JSON array of AP objects, each decoded by decodeApModel. Input that is not a
 * JSON array gives null; an entry that fails to decode is left out.
 */
fun JsonUtil.Companion.decodeApModelArray(jsonStr: String?): Array<ApModel>? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val ja = JSONArray(jsonStr)
        val result = mutableListOf<ApModel>()
        for (i in 0 until ja.length()) {
            try {
                JsonUtil.decodeApModel(ja[i].toString())?.let { result.add(it) }
            } catch (e: Exception) {
            }
        }
        result.toTypedArray()
    } catch (e: Exception) {
        null
    }
}
