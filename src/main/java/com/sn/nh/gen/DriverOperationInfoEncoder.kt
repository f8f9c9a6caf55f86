/*
 * Singleton Function1 that passes an NHLinkageDriverOperationInfo to JsonUtil's encoder and
 * returns the result as Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object DriverOperationInfoEncoder: Function1<NHLinkageDriverOperationInfo, Any> {
    override fun invoke(subModel: NHLinkageDriverOperationInfo): Any {
        return JsonUtil.encodeNHLinkageDriverOperationInfo(subModel)
    }
}
