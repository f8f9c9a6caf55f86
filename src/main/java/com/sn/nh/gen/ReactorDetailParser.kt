/*
 * Decodes a string into a nullable NHLinkageDetail by delegating to JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object ReactorDetailParser : Function1<String, NHLinkageDetail?> {
    override fun invoke(subStr: String): NHLinkageDetail? {
        return JsonUtil.decodeNHLinkageDetail(subStr)
    }
}
