/*
 * Exposes JsonUtil.encodeDevConfDetail as a function value that maps a DevConfDetail to its
 * encoded form.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object DevConfDetailEncoder: ((DevConfDetail) -> Any) {
    override fun invoke(subModel: DevConfDetail): Any {
        return JsonUtil.encodeDevConfDetail(subModel)
    }
}
