/*
 * Encodes an NHTimerTimeCondition through JsonUtil as a singleton Function1 returning Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object TimeConditionEncoder: Function1<NHTimerTimeCondition, Any> {
    override fun invoke(subModel: NHTimerTimeCondition): Any {
        return JsonUtil.encodeNHTimerTimeCondition(subModel)
    }
}
