/*
 * Singleton Function1 that encodes an NHLinkageEvent through JsonUtil's matching encoder.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object LinkageEventEncoder: Function1<NHLinkageEvent, Any> {
    override fun invoke(subModel: NHLinkageEvent): Any {
        return JsonUtil.encodeNHLinkageEvent(subModel)
    }
}
