package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

class DayHistoryDataParser : (String) -> HistoryDataDetail? {
    override fun invoke(subStr: String): HistoryDataDetail? {
        // Unlike the list parsers, this catches no exception from the decoder.
        return JsonUtil.decodeHistoryDataDetail(subStr)
    }
}
