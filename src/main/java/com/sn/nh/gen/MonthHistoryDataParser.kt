/*
 * Decodes a JSON string into a nullable HistoryData via JsonUtil.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

class MonthHistoryDataParser : (String) -> HistoryData? {
    override fun invoke(subStr: String): HistoryData? {
        return JsonUtil.decodeHistoryData(subStr)
    }
}
