/*
 * Decodes a JSON array string into NHNoticeInfo objects, passing each element to JsonUtil
 * separately.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import org.json.JSONArray

internal object GetNoticeModelListDecoder: ((String) -> Array<NHNoticeInfo?>?) {
    override fun invoke(subStr: String): Array<NHNoticeInfo?>? {
        var result: Array<NHNoticeInfo?>?
        try {
            val jArr = JSONArray(subStr)
            val list = ArrayList<NHNoticeInfo>()
            // For an empty array the range is 0..-1, so the loop is skipped and an empty array is
            // returned.
            for (i in 0..(jArr.length() - 1)) {
                val json: String = jArr.get(i).toString()
                val mdl = JsonUtil.decodeNHNoticeInfo(json)
                if (mdl != null) {
                    list.add(mdl)
                }
            }
            result = list.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            result = null
        }
        return result
    }
}
