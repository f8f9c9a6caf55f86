/*
 * Decodes a string into a nullable NHTimerDetail by delegating to JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object TimerDetailParser : Function1<String, NHTimerDetail?> {
    override fun invoke(subStr: String): NHTimerDetail? {
        return JsonUtil.decodeNHTimerDetail(subStr)
    }
}
