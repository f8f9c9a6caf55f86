/*
 * Function object that encodes a PxModel through JsonUtil.encodePxModel and returns Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object EncodeResolutionListPxEncoderFirst : (PxModel) -> Any {
    override fun invoke(subModel: PxModel): Any {
    return JsonUtil.encodePxModel(subModel)
    }
}
