/*
 * Parses a JSON array string into NHControlPointModel objects, decoding each element separately
 * through JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

import org.json.JSONArray

internal object ParseLanHosts1 : (String) -> Array<NHControlPointModel>? {
    override fun invoke(it: String): Array<NHControlPointModel>? {
        try {
            val ja = JSONArray(it)
            val list = arrayListOf<NHControlPointModel>()
            for (i in 0 until ja.length()) {
                // Each element is rendered back to text because the decoder accepts only strings.
                ja.get(i).toString().let { jsonStr ->
                    val model = JsonUtil.decodeNHControlPointModel(jsonStr)

                    // Elements that decode to null are skipped, so three elements with one bad
                    // yield two models.
                    if (null != model) {
                        list += model
                    }
                }
            }

            return list.toTypedArray()
        } catch (e: Exception) {
            // Malformed JSON or any decoder exception is printed and yields null rather than
            // propagating.
            e.printStackTrace()
            return null
        }
    }

}
