/*
 * Encodes an NHSceneAction through JsonUtil and returns the result typed as Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object SceneActionEncoder: Function1<NHSceneAction, Any> {
    override fun invoke(subModel: NHSceneAction): Any {
        return JsonUtil.encodeNHSceneAction(subModel)
    }
}
