/*
 * Adapts JsonUtil.decodeVersionInfo as a String-to-VersionInfo function object, nullable result.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object DecodeVersionInfo1 : (String) -> VersionInfo? {
    override fun invoke(it: String): VersionInfo? {
        return JsonUtil.decodeVersionInfo(it)
    }
}
