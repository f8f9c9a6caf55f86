/*
 * Decodes a JSON array string into DevType objects, passing each element to JsonUtil separately.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import org.json.JSONArray

internal object GetDevTypeListDecoder: ((String) -> Array<DevType?>?) {
    override fun invoke(subStr: String): Array<DevType?>? {
        var result: Array<DevType?>?
        try {
            val jArr = JSONArray(subStr)
            val list = ArrayList<DevType>()
            for (i in 0..(jArr.length() - 1)) {
                val json: String = jArr.get(i).toString()
                val mdl = JsonUtil.decodeDevType(json)
                // Elements that decode to null are dropped, so three elements with one null decode
                // give two results.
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
