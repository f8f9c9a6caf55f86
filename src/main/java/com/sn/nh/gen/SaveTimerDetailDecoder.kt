/*
 * Singleton Function1 that maps a string to a nullable SaveTimerDetailQ through JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object SaveTimerDetailDecoder: Function1<String, SaveTimerDetailQ?> {
    override fun invoke(subStr: String): SaveTimerDetailQ? {
        return JsonUtil.decodeSaveTimerDetailQ(subStr)
    }
}
