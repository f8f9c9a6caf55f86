/*
 * Decodes a string into a nullable NHSceneDetail by delegating to JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object SceneInfoParser : Function1<String, NHSceneDetail?> {
    override fun invoke(subStr: String): NHSceneDetail? {
        return JsonUtil.decodeNHSceneDetail(subStr)
    }
}
