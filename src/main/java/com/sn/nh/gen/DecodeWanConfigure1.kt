/*
 * Wraps JsonUtil.decodeNHRouterWanConfigureParam as a function object from String to a nullable
 * NHRouterWanConfigureParam.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object DecodeWanConfigure1 : (String) -> NHRouterWanConfigureParam? {
    override fun invoke(it: String): NHRouterWanConfigureParam? {
        return JsonUtil.decodeNHRouterWanConfigureParam(it)
    }
}
