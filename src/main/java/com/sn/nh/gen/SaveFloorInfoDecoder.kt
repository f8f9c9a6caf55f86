/*
 * Function object that turns a string into a nullable NHFirstModel by delegating to
 * JsonUtil.decodeNHFirstModel.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object SaveFloorInfoDecoder : (String) -> NHFirstModel? {
    override fun invoke(subStr: String): NHFirstModel? {
    return JsonUtil.decodeNHFirstModel(subStr)
    }
}
