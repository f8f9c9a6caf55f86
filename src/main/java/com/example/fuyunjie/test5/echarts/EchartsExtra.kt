/*
 * Serializes arrays for the option, legend and series classes.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONArray
import org.json.JSONObject

/**
 * 字符串、Float 和 JSONArray 原样放入，其他元素按其 toString() 解析为 JSONObject。
 */
public fun <T> putJsonArray(array: Array<T>): JSONArray {
    val jsArray = JSONArray()
    for (item in array) {
        if (item is String || item is Float || item is JSONArray) {
            jsArray.put(item)
        } else {
            // Text that is not a JSON object makes this constructor throw JSONException.
            jsArray.put(JSONObject(item.toString()))
        }

    }
    return jsArray
}
