/*
 * Function object that decodes a string into a nullable UIInfo through JsonUtil.decodeUIInfo.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object GetUIInfoDecoder : (String) -> UIInfo? {
    override fun invoke(subStr: String): UIInfo? {
    return JsonUtil.decodeUIInfo(subStr)
    }
}
