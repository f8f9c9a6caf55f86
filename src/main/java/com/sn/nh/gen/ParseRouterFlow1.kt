/*
 * Converts a JSON array string into NHControlPointModel objects, one JsonUtil decode for each
 * array element.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

import org.json.JSONArray

internal object ParseRouterFlow1 : (String) -> Array<NHControlPointModel>? {
    override fun invoke(it: String): Array<NHControlPointModel>? {
        try {
            val ja = JSONArray(it)
            val list = arrayListOf<NHControlPointModel>()
            for (i in 0 until ja.length()) {
                ja.get(i).toString().let { jsonStr ->
                    val model = JsonUtil.decodeNHControlPointModel(jsonStr)

                    // A null decode drops that element, so the output can be shorter than the
                    // input.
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
