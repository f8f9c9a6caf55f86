/*
 * Offers typed readings of an evaluation Result: boolean, float, formatted text, a matching
 * display map or status maps. Each one falls back to false, null, plain text or an empty array
 * instead of throwing.
 */
package utils

import com.sn.nh.gen.NHValueDisplayMap
import com.sn.nh.utils.Dynamic
import org.json.JSONArray
import org.json.JSONObject

class ResultRead(val value: Array<String>, val expression: String, val result: Result) {
    /**
     * True only for the float 1, either as a Float or as text like "1" that parses to 1.0.
     */
    fun toBoolean(): Boolean {
        val r = result.result
        if (r != null) {
            return if (r is Float) {
                r == 1f
            } else try {
                r.toString().toFloat() == 1f
            } catch (e: Exception) {
                false
            }
        }
        return false
    }

    fun toStr(decimal: Dynamic<Int>? = null): String {
        // "3.14159" with 2 decimals gives "3.14"; unparsable text is returned unformatted.
        if (decimal?.value != null) try {
            return String.format("%." + decimal.value!! + "f", toStr().toFloat())
        } catch (e: Exception) {
        }
        return toStr()
    }

    fun toStr(): String {
        // String results come from expression, not from result.result.
        return if (result.isStr) {
            expression
        } else {
            result.result?.toString() ?: ""
        }
    }

    /**
     * Returns the first model whose expression, with [Value] replaced by this text, evaluates to
     * Float 1.
     */
    fun toStr(models: Array<NHValueDisplayMap>?): NHValueDisplayMap? {
        models?.forEach {
            val result = calcVal(it.expression.replace("[Value]", toStr()))
            if (result.result != null && result.result is Float && result.result == 1f) {
                return it
            }
        }
        return null
    }

    fun toFloat(): Float? {
        val r = result.result
        if (r != null) return if (r is Float) {
            r
        } else try {
            r.toString().toFloat()
        } catch (e: Exception) {
            null
        }
        return null
    }

    /**
     * Each object of the JSON array becomes a key-to-string map.
     */
    fun toStatus(): Array<HashMap<String, String>> {
        return try {
            val json = JSONArray(toStr())
            val array = ArrayList<HashMap<String, String>>()
            (0 until json.length()).map { json.getJSONObject(it) }.forEach { obj: JSONObject ->
                val map = HashMap<String, String>()
                obj.keys().forEach { key ->
                    map.put(key, obj.getString(key))
                }
                array.add(map)
            }
            array.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf<HashMap<String, String>>()
        }
    }

    override fun toString(): String {
        return "value=" + value + ";exp=" + expression + ";result=" + result
    }

}
