/*
 * Function object that turns an NHBaseViewModel into an encoded value typed only as Any, using the
 * encodeNHBaseViewModel extension on JsonUtil from the model package.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.model.encodeNHBaseViewModel
import com.sn.nh.utils.JsonUtil

internal object EncodeGetControlAndPanelQBaseViewModelEncoder : (NHBaseViewModel) -> Any {
    override fun invoke(subModel: NHBaseViewModel): Any {
    return JsonUtil.encodeNHBaseViewModel(subModel)
    }
}
