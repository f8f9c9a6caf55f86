/*
 * Encodes an NHLinkageEvent with the same JsonUtil encoder that LinkageEventEncoder calls.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object TimerLinkageEventEncoder: Function1<NHLinkageEvent, Any> {
    override fun invoke(subModel: NHLinkageEvent): Any {
        return JsonUtil.encodeNHLinkageEvent(subModel)
    }
}
