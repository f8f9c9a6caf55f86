/*
 * Decodes one JSON string into a nullable BDPanelDevice via JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

class BDDeviceBySnParser : (String) -> BDPanelDevice? {
    override fun invoke(subStr: String): BDPanelDevice? {
        return JsonUtil.decodeBDPanelDevice(subStr)
    }
}
