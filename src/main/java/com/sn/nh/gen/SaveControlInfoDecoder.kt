/*
 * Function object that decodes a string into a nullable NHBaseViewModel with the same
 * decodeNHBaseViewModel extension that GetControlInfoDecoder uses.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.model.decodeNHBaseViewModel
import com.sn.nh.utils.JsonUtil

internal object SaveControlInfoDecoder : (String) -> NHBaseViewModel? {
    override fun invoke(subStr: String): NHBaseViewModel? {
    return JsonUtil.decodeNHBaseViewModel(subStr)
    }
}
