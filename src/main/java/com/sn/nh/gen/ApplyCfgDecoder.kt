/*
 * Function object that decodes a string into a nullable CfgInfo through JsonUtil.decodeCfgInfo.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object ApplyCfgDecoder : (String) -> CfgInfo? {
    override fun invoke(subStr: String): CfgInfo? {
    return JsonUtil.decodeCfgInfo(subStr)
    }
}
