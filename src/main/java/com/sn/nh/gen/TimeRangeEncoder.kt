/*
 * Encodes an NHLinkageTimeRange through JsonUtil as a singleton Function1 returning Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object TimeRangeEncoder: Function1<NHLinkageTimeRange, Any> {
    override fun invoke(subModel: NHLinkageTimeRange): Any {
        return JsonUtil.encodeNHLinkageTimeRange(subModel)
    }
}
