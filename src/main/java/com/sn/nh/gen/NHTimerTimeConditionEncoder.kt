package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

/**
 * Exposes JsonUtil.encodeNHTimerTimeCondition as a function value from NHTimerTimeCondition to its
 * encoded form.
 */
internal object NHTimerTimeConditionEncoder: ((NHTimerTimeCondition) -> Any) {
    override fun invoke(subModel: NHTimerTimeCondition): Any {
        return JsonUtil.encodeNHTimerTimeCondition(subModel)
    }
}
