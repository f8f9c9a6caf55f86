package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

/**
 * Decodes a string into a nullable SaveNoticeModelDetailQ and leaves all of the parsing to
 * JsonUtil.
 */
internal object SaveNoticeModelDetailDecoder: ((String) -> SaveNoticeModelDetailQ?) {
    override fun invoke(subStr: String): SaveNoticeModelDetailQ? {
        return JsonUtil.decodeSaveNoticeModelDetailQ(subStr)
    }
}
