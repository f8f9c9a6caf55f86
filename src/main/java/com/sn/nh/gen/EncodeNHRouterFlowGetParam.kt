/*
 * Wraps JsonUtil.encodeNHControlPointModel as a function value, returning its result unchanged as
 * Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object EncodeNHRouterFlowGetParam : (NHControlPointModel) -> Any {
	override operator fun invoke(subModel: NHControlPointModel): Any =
			JsonUtil.encodeNHControlPointModel(subModel)
}
