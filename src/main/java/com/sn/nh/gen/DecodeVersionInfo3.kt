/*
 * Function object that hands a string to JsonUtil.decodeVersionInfo, returning its nullable
 * VersionInfo.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object DecodeVersionInfo3 : (String) -> VersionInfo? {
    override fun invoke(it: String): VersionInfo? {
        return JsonUtil.decodeVersionInfo(it)
    }
}
