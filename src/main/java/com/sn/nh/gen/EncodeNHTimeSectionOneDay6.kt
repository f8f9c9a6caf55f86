/*
 * Function object sending an NHTimeSectionOneDay to JsonUtil.encodeNHTimeSectionOneDay, returning
 * its untyped result.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object EncodeNHTimeSectionOneDay6 : (NHTimeSectionOneDay) -> Any {
    override fun invoke(it: NHTimeSectionOneDay): Any {
        return JsonUtil.encodeNHTimeSectionOneDay(it)
    }
}
