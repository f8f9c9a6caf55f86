package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

/**
 * Exposes JsonUtil.encodeNHLinkageActionOptions as a function value from NHLinkageActionOptions to
 * its encoded form.
 */
internal object NHLinkageActionOptionsEncoder: ((NHLinkageActionOptions) -> Any) {
    override fun invoke(subModel: NHLinkageActionOptions): Any {
        return JsonUtil.encodeNHLinkageActionOptions(subModel)
    }
}
