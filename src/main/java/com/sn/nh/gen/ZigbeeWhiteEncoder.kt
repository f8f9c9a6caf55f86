/*
 * Encodes a ZigbeeWhite through JsonUtil, returning the result as Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

class ZigbeeWhiteEncoder : (ZigbeeWhite) -> Any {
    override fun invoke(subModel: ZigbeeWhite): Any {
        return JsonUtil.encodeZigbeeWhite(subModel)
    }
}
