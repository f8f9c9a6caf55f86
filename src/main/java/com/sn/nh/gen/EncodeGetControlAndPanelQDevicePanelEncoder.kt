/*
 * Function object that passes an NHDevicePanel to JsonUtil.encodeNHDevicePanel and returns the
 * result typed only as Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

internal object EncodeGetControlAndPanelQDevicePanelEncoder : (NHDevicePanel) -> Any {
    override fun invoke(subModel: NHDevicePanel): Any {
    return JsonUtil.encodeNHDevicePanel(subModel)
    }
}
