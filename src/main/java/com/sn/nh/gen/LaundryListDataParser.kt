/*
 * Decodes a JSON string into a nullable HistoryDataDetail, using the same decoder as
 * DayHistoryDataParser.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

class LaundryListDataParser : (String) -> HistoryDataDetail? {
    override fun invoke(subStr: String): HistoryDataDetail? {
        return JsonUtil.decodeHistoryDataDetail(subStr)
    }
}
