/*
 * Function object that hands an NHFirstModel to JsonUtil.encodeNHFirstModel and returns the
 * encoded result as Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object EncodeUIInfoFirstModelEncoder : (NHFirstModel) -> Any {
    override fun invoke(subModel: NHFirstModel): Any {
    return JsonUtil.encodeNHFirstModel(subModel)
    }
}
