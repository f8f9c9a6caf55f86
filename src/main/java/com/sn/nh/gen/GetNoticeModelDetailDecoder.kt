package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

/**
 * Decodes a string into a nullable NHNoticeModel by delegating to JsonUtil.
 */
internal object GetNoticeModelDetailDecoder: ((String) -> NHNoticeModel?) {
    override fun invoke(subStr: String): NHNoticeModel? {
        return JsonUtil.decodeNHNoticeModel(subStr)
    }
}
