/*
 * Parses a JSON array string into EngineerZigbee objects, decoding each element with the
 * decodeEngineerZigbee extension imported onto JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.model.EngineerZigbee
import com.sn.nh.model.decodeEngineerZigbee
import com.sn.nh.utils.JsonUtil
import org.json.JSONArray

class EngineerTemplateInfoParser : (String) -> Array<EngineerZigbee>? {
    override fun invoke(subStr: String): Array<EngineerZigbee>? {
        return try {
            JSONArray(subStr).let {
                val result = ArrayList<EngineerZigbee>()
                for (i in 0 until it.length()) {
                    // Null decodes are dropped and order is kept; three elements with one failing
                    // give a two-item array.
                    JsonUtil.decodeEngineerZigbee(it.get(i).toString())?.let { it1 -> result.add(it1) }
                }
                result.toTypedArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
