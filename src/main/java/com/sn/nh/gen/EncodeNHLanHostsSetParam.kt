/*
 * Wraps JsonUtil.encodeNHRouterLanHost as a function value, returning its result unchanged as Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object EncodeNHLanHostsSetParam : (NHRouterLanHost) -> Any {
	override operator fun invoke(subModel: NHRouterLanHost): Any =
			JsonUtil.encodeNHRouterLanHost(subModel)
}
