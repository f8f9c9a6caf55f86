/*
 * Decodes the stored JSON control list on each call, or returns an empty array when it is null.
 */
package com.sn.nh.model

import com.sn.nh.utils.JsonUtil

abstract class NHDevicePanelExtra {

    var controlListStr:String? = null

    fun controlList():Array<NHBaseViewModel> {
        return controlListStr?.let { JsonUtil.decodeNHBaseViewModels(it) } ?: emptyArray()
    }

}
