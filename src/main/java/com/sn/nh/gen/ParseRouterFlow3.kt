/*
 * Builds an array of NHControlPointModel from a JSON array string, decoding every element's text
 * with JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

import org.json.JSONArray

internal object ParseRouterFlow3 : (String) -> Array<NHControlPointModel>? {
    override fun invoke(it: String): Array<NHControlPointModel>? {
        try {
            val ja = JSONArray(it)
            val list = arrayListOf<NHControlPointModel>()
            for (i in 0 until ja.length()) {
                ja.get(i).toString().let { jsonStr ->
                    val model = JsonUtil.decodeNHControlPointModel(jsonStr)

                    if (null != model) {
                        list += model
                    }
                }
            }

            // An empty input array gives an empty array here, distinct from the null returned on
            // failure.
            return list.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

}
