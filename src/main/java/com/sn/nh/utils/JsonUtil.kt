/*
 * Reads optional typed values from org.json objects and returns null, not an exception, when a key
 * is missing or holds JSON null. It also turns JSON arrays into typed Kotlin arrays through
 * caller-supplied decoders, and Kotlin arrays into JSON arrays through encoders. The Int, Long,
 * Double, Boolean and JSONObject readers also treat a value whose string form passes isCustomNull
 * as absent; decodeString and decodeObject skip that check. The to* helpers are plain String
 * converters that can serve as decode lambdas.
 */
package com.sn.nh.utils

import org.json.JSONArray
import org.json.JSONObject

class JsonUtil {
    companion object {

        fun decodeInt(jsonObj: JSONObject, key: String): Int? {
            // A present value that isn't a number, such as "abc", still makes getInt throw
            // JSONException; only absent values become null.
            return if (jsonObj.has(key) && !jsonObj.isNull(key) && !jsonObj.getString(key).isCustomNull()) jsonObj.getInt(
                key
            ) else null
        }


        fun decodeString(jsonObj: JSONObject, key: String): String? {
            // A non-string value comes back as its text, so 5 gives "5".
            return if (jsonObj.has(key) && !jsonObj.isNull(key)) jsonObj.getString(key) else null
        }


        fun decodeLong(jsonObj: JSONObject, key: String): Long? {
            return if (jsonObj.has(key) && !jsonObj.isNull(key) && !jsonObj.getString(key).isCustomNull()) jsonObj.getLong(
                key
            ) else null
        }

        fun decodeFloat(jsonObj: JSONObject, key: String): Double? {
            return if (jsonObj.has(key) && !jsonObj.isNull(key) && !jsonObj.getString(key).isCustomNull()) jsonObj.getDouble(
                key
            ) else null
        }

        fun decodeBool(jsonObj: JSONObject, key: String): Boolean? {
            return if (jsonObj.has(key) && !jsonObj.isNull(key) && !jsonObj.getString(key).isCustomNull()) jsonObj.getBoolean(
                key
            ) else null
        }

        fun decodeObject(jsonObj: JSONObject, key: String): Any? {
            return if (jsonObj.has(key) && !jsonObj.isNull(key)) jsonObj.get(key) else null
        }

        fun decodeJSONObject(jsonObj: JSONObject, key: String): JSONObject? {
            return if (jsonObj.has(key) && !jsonObj.isNull(key) && !jsonObj.getString(key).isCustomNull())
                jsonObj.getJSONObject(
                    key
                ) else null
        }


        fun encodeJSONObject(jsonObj: JSONObject): JSONObject {
            return jsonObj
        }

        inline fun <reified T> decodeArray(
            jsonObj: JSONObject,
            key: String,
            decode: (String) -> T?
        ): Array<T>? {
            try {
                // A missing key or a non-array value throws here, and the whole result becomes
                // null.
                val ja = jsonObj.getJSONArray(key)
                val list = ArrayList<T>()
                for (i in 0 until ja.length()) {
                    // Each element, object or primitive, reaches decode as its JSON text; elements
                    // that decode to null are dropped, so three elements with one null decode give
                    // two items.
                    val modelStr = ja.get(i).toString()
                    val model = decode(modelStr)
                    if (model != null) {
                        list.add(model)
                    }
                }
                return list.toTypedArray()
            } catch (e: Exception) {
                return null
            }
        }


        inline fun <reified T> decodeArray(jsonStr: String, decode: (String) -> T?): Array<T>? {
            try {
                val ja = JSONArray(jsonStr)
                val list = ArrayList<T>()
                for (i in 0 until ja.length()) {
                    val modelStr = ja.get(i).toString()
                    val model = decode(modelStr)
                    if (model != null) {
                        list.add(model)
                    }
                }
                return list.toTypedArray()
            } catch (e: Exception) {
                // Unlike the key-based overload, this one prints the parse failure before
                // returning null.
                e.printStackTrace()
                return null
            }
        }


        /**
         * decodeArray for stored text that may be missing: null text gives null.
         */
        inline fun <reified T> jsonToArrayBy(jsonStr: String?, decode: (String) -> T?): Array<T>? {
            return if (jsonStr == null) null else decodeArray(jsonStr, decode)
        }


        public fun <T> encodeArray(model: Array<T>, encode: (T) -> Any?): JSONArray {
            val ja = JSONArray()
            // Elements keep their order, and whatever encode returns is put into the array
            // unchanged.
            model.map { encode(it) }.forEach {
                ja.put(it)
            }
            return ja
        }


        public fun toString(value: String): String {
            return value;
        }

        public fun toInt(value: String): Int {
            return value.toInt();
        }

        public fun toFloat(value: String): Float {
            return value.toFloat();
        }

        public fun toBool(value: String): Boolean {
            // Only "true", in any letter case, gives true; any other text gives false rather than
            // throwing, unlike toInt, toFloat and toLong.
            return value.toBoolean();
        }

        public fun toLong(value: String): Long {
            return value.toLong();
        }


    }
}
