/*
 * Function object that decodes a string into a nullable ResolutionList through
 * JsonUtil.decodeResolutionList.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object GetResolutionInfoDecoder : (String) -> ResolutionList? {
    override fun invoke(subStr: String): ResolutionList? {
    return JsonUtil.decodeResolutionList(subStr)
    }
}
