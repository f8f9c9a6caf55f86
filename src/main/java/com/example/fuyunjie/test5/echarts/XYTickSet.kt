/*
 * Holds optional axis tick settings and turns them into a JSON object that has a key only for each
 * field that is non-null. toString returns that object's text.
 */
package com.example.fuyunjie.test5.echarts

import org.json.JSONObject

open class XYTickSet {
    fun toJsonObj(): JSONObject {
        val jsonObject = JSONObject()
        if(show != null){
            jsonObject.put("show",show)
        }

        if(inside !=null) {
            jsonObject.put("inside",inside)
        }

        if(length !=null) {
            jsonObject.put("length",length)
        }
        if(lineStyle !=null) {
            // Parses the text that lineStyle's toString returns, so that text must be a JSON
            // object or the JSONObject constructor throws.
            jsonObject.put("lineStyle",JSONObject(lineStyle.toString()))
        }
        return jsonObject
    }

    var show:Boolean? = null
        get() = field
        set(value) {
            field = value
        }
    var inside:Boolean? = null

    var length:Int? = null

    var lineStyle:XYLineStyle? = null

    override fun toString(): String {
        return this.toJsonObj().toString()
    }
}
