/*
 * Decodes a string into a nullable SaveReactorQ by delegating to JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object SaveReactorDecoder: Function1<String, SaveReactorQ?> {
    override fun invoke(subStr: String): SaveReactorQ? {
        return JsonUtil.decodeSaveReactorQ(subStr)
    }
}
