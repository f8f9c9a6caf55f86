/*
 * Parses a string as a JSON array, decodes each element into SimpleBuildControlData and returns
 * the decoded entries as an array. Returns null if an exception is thrown.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import org.json.JSONArray

internal object GetControlListDecoder : (String) -> Array<SimpleBuildControlData>? {
    override fun invoke(subStr: String): Array<SimpleBuildControlData>? {
    return try {
        val responseJa = JSONArray(subStr)
        val list = ArrayList<SimpleBuildControlData>()
        // entries that fail to decode are skipped
        for (i in 0 until responseJa.length()) {
            // Each element is turned back into text because the per-element decoder takes a
            // string.
            JsonUtil.decodeSimpleBuildControlData(responseJa.get(i).toString())?.let { list.add(it) }
        }
        list.toTypedArray()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    }
}
