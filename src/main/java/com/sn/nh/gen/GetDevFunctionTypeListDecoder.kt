/*
 * Decodes a JSON array string into FuncType objects, one element at a time.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import org.json.JSONArray

internal object GetDevFunctionTypeListDecoder: ((String) -> Array<FuncType?>?) {
    override fun invoke(subStr: String): Array<FuncType?>? {
        var result: Array<FuncType?>?
        try {
            val jArr = JSONArray(subStr)
            val list = ArrayList<FuncType>()
            for (i in 0..(jArr.length() - 1)) {
                val json: String = jArr.get(i).toString()
                val mdl = JsonUtil.decodeFuncType(json)
                // Elements that decode to null are skipped, so the result can be shorter than the
                // input array.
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
