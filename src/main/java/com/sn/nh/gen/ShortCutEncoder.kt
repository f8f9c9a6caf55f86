package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

/**
 * Encodes a ShortCut through JsonUtil and is packaged as a function value.
 */
internal object ShortCutEncoder: ((ShortCut) -> Any) {
    override fun invoke(subModel: ShortCut): Any {
        return JsonUtil.encodeShortCut(subModel)
    }
}
