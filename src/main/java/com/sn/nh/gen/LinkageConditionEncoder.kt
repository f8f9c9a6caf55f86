/*
 * Encodes an NHLinkageCondition through JsonUtil as a singleton Function1 returning Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object LinkageConditionEncoder: Function1<NHLinkageCondition, Any> {
    override fun invoke(subModel: NHLinkageCondition): Any {
        return JsonUtil.encodeNHLinkageCondition(subModel)
    }
}
