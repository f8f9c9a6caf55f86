/*
 * Function object that decodes a string into a nullable CfgInfo through JsonUtil.decodeCfgInfo,
 * the same way ApplyCfgDecoder does.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object GetCfgDecoder : (String) -> CfgInfo? {
    override fun invoke(subStr: String): CfgInfo? {
    return JsonUtil.decodeCfgInfo(subStr)
    }
}
