package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

/**
 * Encodes a SimpleDevice through JsonUtil and is packaged as a reusable function value.
 */
internal object SimpleDeviceEncoder: ((SimpleDevice) -> Any) {
    override fun invoke(subModel: SimpleDevice): Any {
        return JsonUtil.encodeSimpleDevice(subModel)
    }
}
