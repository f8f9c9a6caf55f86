package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

class BDPanelDeviceEncoder : (BDPanel) -> Any {
    override fun invoke(subModel: BDPanel): Any {
        // Returned as Any, so callers see only what encodeBDPanel produces.
        return JsonUtil.encodeBDPanel(subModel)
    }
}
