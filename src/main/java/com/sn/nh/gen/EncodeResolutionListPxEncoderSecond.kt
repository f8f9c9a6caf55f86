/*
 * Does the same mapping as the First variant: a PxModel goes through JsonUtil.encodePxModel.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object EncodeResolutionListPxEncoderSecond : (PxModel) -> Any {
    override fun invoke(subModel: PxModel): Any {
    return JsonUtil.encodePxModel(subModel)
    }
}
