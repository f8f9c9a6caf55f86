/*
 * Adapts JsonUtil.encodeNHTimeSectionOneDay into an NHTimeSectionOneDay-to-Any function object for
 * passing as a value.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object EncodeNHTimeSectionOneDay7 : (NHTimeSectionOneDay) -> Any {
    override fun invoke(it: NHTimeSectionOneDay): Any {
        return JsonUtil.encodeNHTimeSectionOneDay(it)
    }
}
