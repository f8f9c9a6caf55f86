/*
 * Keeps settings as a string map keyed by AcDefine oids and puts typed properties over it. Setting
 * conf parses a JSON object and merges it into map, so do that before reading properties that
 * depend on those keys. A property returns its assigned value when one is set; otherwise it
 * derives a value from map on each read without caching it. Flags are true only for "1", false for
 * any other present value, and null when the key is absent.
 */
package com.sn.nh.model

import com.sn.nh.utils.JsonUtil
import org.json.JSONArray
import org.json.JSONObject

class AcModel {
    val map = hashMapOf<String, String>()

    var allWirelessOpen: Boolean? = null
        get() {
            return field ?: run { map[AcDefine.allWirelessOpen.oid]?.let { "1" == it } }
        }

    var conf: String? = null
        get() = field ?: run {
            map[AcDefine.conf.oid]
        }
        set(value) {
            field = value
            // Values are collected in temp and merged only after the whole object parses, so bad
            // JSON leaves map unchanged; the error is printed and swallowed.
            try {
                val temp = hashMapOf<String, String>()
                val obj = JSONObject(conf)
                val keys = obj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    temp[key] = obj.getString(key)
                }
                map.putAll(temp)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    var wirelessIndex: WirelessIndex? = null
        get() = field ?: run { JsonUtil.decodeWirelessIndex(map[AcDefine.wirelessIndex.oid]) }

    var wirelessOpen: Boolean? = null
        get() = field ?: run { map[AcDefine.wirelessOpen.oid]?.let { "1" == it } }

    var wirelessMode: WirelessMode? = null
        get() = field ?: run { JsonUtil.decodeWirelessMode(map[AcDefine.wirelessMode.oid]) }

    var ssid: String? = null
        get() = field ?: run { map[AcDefine.ssid.oid] }

    var pwd: String? = null
        get() = field ?: run { map[AcDefine.pwd.oid] }

    var ssidHide: Boolean? = null
        get() = field ?: run { map[AcDefine.ssidHide.oid]?.let { "1" == it } }

    var country: String? = null
        get() = field ?: run { map[AcDefine.country.oid] }

    var wirelessChannel: String? = null
        get() = field ?: run { map[AcDefine.wirelessChannel.oid] }

    var mac: String? = null
        get() = field ?: run { map[AcDefine.mac.oid] }

    var ip: String? = null
        get() = field ?: run { map[AcDefine.ip.oid] }

    var apLists: Array<ApModel>? = arrayOf()
        get() {
            // An assigned non-empty array wins; otherwise the list is rebuilt from the apList JSON
            // on every read. With no JSON the assigned value is returned, even if empty. Entries
            // that decodeApModel rejects are skipped, and a parse error yields null.
            if (field?.isNotEmpty() == true) {
                return field
            }

            val json = map[AcDefine.apList.oid] ?: return field
            return try {
                val ja = JSONArray(json)
                ArrayList<ApModel>().apply {
                    for (i in 0 until ja.length()) {
                        val subStr = ja[i].toString()
                        JsonUtil.decodeApModel(subStr)?.let {
                            add(it)
                        }
                    }
                }.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
}
