/*
 * Function object passing a string to JsonUtil.decodeNHRouterWanConfigureParam and returning its
 * nullable NHRouterWanConfigureParam result.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object DecodeWanConfigure3 : (String) -> NHRouterWanConfigureParam? {
    override fun invoke(it: String): NHRouterWanConfigureParam? {
        return JsonUtil.decodeNHRouterWanConfigureParam(it)
    }
}
