/*
 * Decodes a string into a nullable SaveSceneInfoQ through JsonUtil's matching decoder.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object SaveSceneInfoDecoder: Function1<String, SaveSceneInfoQ?> {
    override fun invoke(subStr: String): SaveSceneInfoQ? {
        return JsonUtil.decodeSaveSceneInfoQ(subStr)
    }
}
