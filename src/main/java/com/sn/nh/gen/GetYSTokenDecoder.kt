/*
 * Function object that decodes a string into a nullable YSToken through JsonUtil.decodeYSToken.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object GetYSTokenDecoder : (String) -> YSToken? {
    override fun invoke(subStr: String): YSToken? {
    return JsonUtil.decodeYSToken(subStr)
    }
}
