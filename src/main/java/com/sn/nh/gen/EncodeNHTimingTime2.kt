/*
 * Wraps JsonUtil.encodeNHTimeSectionOneDay as a function value, returning its result unchanged as
 * Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object EncodeNHTimingTime2 : (NHTimeSectionOneDay) -> Any {
	override operator fun invoke(subModel: NHTimeSectionOneDay): Any =
			JsonUtil.encodeNHTimeSectionOneDay(subModel)
}
