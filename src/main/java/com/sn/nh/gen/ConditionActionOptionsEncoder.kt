/*
 * Encodes an NHLinkageActionOptions model through JsonUtil and returns the result typed as Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object ConditionActionOptionsEncoder: Function1<NHLinkageActionOptions, Any> {
    override fun invoke(subModel: NHLinkageActionOptions): Any {
        return JsonUtil.encodeNHLinkageActionOptions(subModel)
    }
}
