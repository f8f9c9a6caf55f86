/*
 * Parses a JSON array string into NHLinkageInfo items, decoding each element separately with
 * JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import org.json.JSONArray

internal object ReactorListParser : Function1<String, Array<NHLinkageInfo>?> {
    override fun invoke(subStr: String): Array<NHLinkageInfo>? {
        return try {
            val jArray = JSONArray(subStr)
            val list = arrayListOf<NHLinkageInfo>()
            for (i in 0..(jArray.length() - 1)) {
                val jsonString = jArray.get(i).toString()
                // Elements whose decode gives null are skipped, so three elements with one null
                // decode yield two items.
                JsonUtil.decodeNHLinkageInfo(jsonString)?.let { item ->
                    list.add(item)
                }
            }
            val array = Array<NHLinkageInfo>(list.size) { i -> list[i] }
            array
        } catch (exception: Exception) {
            // Malformed array text or any other exception gives null, not an empty array.
            exception.printStackTrace()
            null
        }
    }
}
