/*
 * Parses a JSON array string into ZigbeeWhite objects, decoding each element through JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import org.json.JSONArray

class ZigbeeWhiteListParser : (String) -> Array<ZigbeeWhite>? {
    override fun invoke(subStr: String): Array<ZigbeeWhite>? {
        return try {
            JSONArray(subStr).let {
                val result = ArrayList<ZigbeeWhite>()
                for (i in 0 until it.length()) {
                    // Null decodes are skipped, while non-array input or any thrown exception
                    // makes the whole call return null.
                    JsonUtil.decodeZigbeeWhite(it.get(i).toString())?.let { it1 -> result.add(it1) }
                }
                result.toTypedArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
