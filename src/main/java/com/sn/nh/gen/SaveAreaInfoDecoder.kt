/*
 * Function object that turns a string into a nullable NHSecondModel by delegating to
 * JsonUtil.decodeNHSecondModel.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object SaveAreaInfoDecoder : (String) -> NHSecondModel? {
    override fun invoke(subStr: String): NHSecondModel? {
    return JsonUtil.decodeNHSecondModel(subStr)
    }
}
