/*
 * Parses a JSON array string into NHTimerInfo items, decoding each element with JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import org.json.JSONArray

internal object TimerListParser : Function1<String, Array<NHTimerInfo>?> {
    override fun invoke(subStr: String): Array<NHTimerInfo>? {
        return try {
            val jArray = JSONArray(subStr)
            val list = arrayListOf<NHTimerInfo>()
            for (i in 0..(jArray.length() - 1)) {
                // Each element is turned back into text, so every element goes through the same
                // string decoder.
                val jsonString = jArray.get(i).toString()
                // Elements that decode to null are left out, so the result can be shorter than the
                // input.
                JsonUtil.decodeNHTimerInfo(jsonString)?.let { item ->
                    list.add(item)
                }
            }
            val array = Array<NHTimerInfo>(list.size) { i -> list[i] }
            array
        } catch (exception: Exception) {
            // On any exception the stack trace is printed and null is returned.
            exception.printStackTrace()
            null
        }
    }
}
