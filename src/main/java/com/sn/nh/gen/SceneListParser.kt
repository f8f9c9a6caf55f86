/*
 * Parses a JSON array string into NHSceneInfo items by decoding each element with JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import org.json.JSONArray

internal object SceneListParser : Function1<String, Array<NHSceneInfo>?> {
    override fun invoke(subStr: String): Array<NHSceneInfo>? {
        return try {
            val jArray = JSONArray(subStr)
            val list = arrayListOf<NHSceneInfo>()
            // An empty JSON array gives the range 0..-1, so the loop is skipped and an empty array
            // is returned.
            for (i in 0..(jArray.length() - 1)) {
                val jsonString = jArray.get(i).toString()
                // A null decode drops that element instead of failing the whole list.
                JsonUtil.decodeNHSceneInfo(jsonString)?.let { item ->
                    list.add(item)
                }
            }
            val array = Array<NHSceneInfo>(list.size) { i -> list[i] }
            array
        } catch (exception: Exception) {
            // Any exception, such as invalid array text, makes the result null.
            exception.printStackTrace()
            null
        }
    }
}
