package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

/**
 * Decodes a string into a nullable OutDevice by delegating to JsonUtil.
 */
internal object GetDeviceInfoDecoder: ((String) -> OutDevice?) {
    override fun invoke(subStr: String): OutDevice? {
        return JsonUtil.decodeOutDevice(subStr)
    }
}
