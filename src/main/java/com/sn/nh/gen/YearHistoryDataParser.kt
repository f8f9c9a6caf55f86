/*
 * Decodes a JSON string into HistoryData, sharing MonthHistoryDataParser's decoder.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

class YearHistoryDataParser : (String) -> HistoryData? {
    override fun invoke(subStr: String): HistoryData? {
        return JsonUtil.decodeHistoryData(subStr)
    }
}
