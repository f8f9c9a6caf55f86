package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

/**
 * Decodes a string into a DeviceConfTemplate through JsonUtil, and null is a possible result.
 */
internal object GetDeviceConfTemplateDecoder: ((String) -> DeviceConfTemplate?) {
    override fun invoke(subStr: String): DeviceConfTemplate? {
        return JsonUtil.decodeDeviceConfTemplate(subStr)
    }
}
