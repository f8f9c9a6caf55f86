/*
 * Encodes one HistoryItemData1 through JsonUtil, returning that call's result as Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

class HistoryDataItemEncoder : (HistoryItemData1) -> Any {
    override fun invoke(subModel: HistoryItemData1): Any {
        return JsonUtil.encodeHistoryItemData1(subModel)
    }
}
