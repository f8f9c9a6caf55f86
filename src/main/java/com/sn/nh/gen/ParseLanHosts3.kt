/*
 * Turns a JSON array string into an array of NHControlPointModel, decoding element by element with
 * JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

import org.json.JSONArray

internal object ParseLanHosts3 : (String) -> Array<NHControlPointModel>? {
    override fun invoke(it: String): Array<NHControlPointModel>? {
        try {
            val ja = JSONArray(it)
            val list = arrayListOf<NHControlPointModel>()
            for (i in 0 until ja.length()) {
                ja.get(i).toString().let { jsonStr ->
                    val model = JsonUtil.decodeNHControlPointModel(jsonStr)

                    // Undecodable elements are dropped; an empty input array returns an empty
                    // array, not null.
                    if (null != model) {
                        list += model
                    }
                }
            }

            return list.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

}
