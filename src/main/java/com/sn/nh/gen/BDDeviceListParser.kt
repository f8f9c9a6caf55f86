/*
 * Parses a JSON array string into a BDPanelDevice array, decoding each element with JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import org.json.JSONArray

class BDDeviceListParser : (String) -> Array<BDPanelDevice>? {
    override fun invoke(subStr: String): Array<BDPanelDevice>? {
        return try {
            JSONArray(subStr)?.let {
                val result = ArrayList<BDPanelDevice>()
                for (i in 0 until it.length()) {
                   // Elements that decode to null are skipped, so the result may be shorter than
                   // the input array.
                   JsonUtil.decodeBDPanelDevice(it.get(i).toString())?.let { it1 -> result.add(it1) }
                }
                result.toTypedArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
