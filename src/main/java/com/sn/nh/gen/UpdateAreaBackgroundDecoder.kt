/*
 * Function object that decodes a string into a nullable UpdateAreaBackgroundQ by delegating to
 * JsonUtil.decodeUpdateAreaBackgroundQ.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object UpdateAreaBackgroundDecoder : (String) -> UpdateAreaBackgroundQ? {
    override fun invoke(subStr: String): UpdateAreaBackgroundQ? {
    return JsonUtil.decodeUpdateAreaBackgroundQ(subStr)
    }
}
