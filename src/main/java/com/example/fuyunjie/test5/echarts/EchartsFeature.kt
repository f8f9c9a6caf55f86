/*
 * Builds a feature JSON object with one restore entry, which is an empty object unless one is
 * passed in.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

open class EchartsFeature (
        restore: JSONObject? = null,
        saveAsImage: JSONObject? = null
) {

    var restore: JSONObject? = restore ?: JSONObject()

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("restore",restore)
        return jsonObject
    }

}
