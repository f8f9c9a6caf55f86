/*
 * Encodes one HistoryItemData through JsonUtil and returns that call's result unchanged.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

class HistoryDataDetailItemEncoder : (HistoryItemData) -> Any {
    override fun invoke(subModel: HistoryItemData): Any {
        return JsonUtil.encodeHistoryItemData(subModel)
    }
}
