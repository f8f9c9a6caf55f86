/*
 * Function object that decodes a string into a nullable GetControlAndPanelQ by delegating to
 * JsonUtil.decodeGetControlAndPanelQ.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object GetControlAndPanelDecoder : (String) -> GetControlAndPanelQ? {
    override fun invoke(subStr: String): GetControlAndPanelQ? {
    return JsonUtil.decodeGetControlAndPanelQ(subStr)
    }
}
