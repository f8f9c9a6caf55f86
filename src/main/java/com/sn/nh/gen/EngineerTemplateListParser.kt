/*
 * Parses a JSON array string into RequestEngineerTemplateListP objects, with one JsonUtil decode
 * per element.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import org.json.JSONArray

class EngineerTemplateListParser : (String) -> Array<RequestEngineerTemplateListP>? {
    override fun invoke(subStr: String): Array<RequestEngineerTemplateListP>? {
        return try {
            JSONArray(subStr)?.let {
                val result = ArrayList<RequestEngineerTemplateListP>()
                for (i in 0 until it.length()) {
                    // Elements that decode to null are left out rather than failing the whole
                    // list.
                    JsonUtil.decodeRequestEngineerTemplateListP(it.get(i).toString())?.let { it1 ->
                        result.add(
                            it1
                        )
                    }
                }
                result.toTypedArray()
            }
        } catch (e: Exception) {
            // Any exception is printed and mapped to null, which differs from the empty array that
            // "[]" produces.
            e.printStackTrace()
            null
        }
    }
}
