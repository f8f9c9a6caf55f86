/*
 * Function object that decodes a string into a nullable NHPageModel through
 * JsonUtil.decodeNHPageModel.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object SavePageInfoDecoder : (String) -> NHPageModel? {
    override fun invoke(subStr: String): NHPageModel? {
    return JsonUtil.decodeNHPageModel(subStr)
    }
}
