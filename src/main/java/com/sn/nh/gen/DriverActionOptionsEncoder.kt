/*
 * Encodes NHLinkageActionOptions with the same JsonUtil encoder that ConditionActionOptionsEncoder
 * calls.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object DriverActionOptionsEncoder: Function1<NHLinkageActionOptions, Any> {
    override fun invoke(subModel: NHLinkageActionOptions): Any {
        return JsonUtil.encodeNHLinkageActionOptions(subModel)
    }
}
