/*
 * Holds one match built by NHNoticeBusMsgData.createBy: the raw bus item, the notice, watch target
 * and display entry it matched, and the value that was tested.
 */
package com.sn.nh.model

import com.sn.nh.gen.NHNoticeDisplayItem
import com.sn.nh.gen.NHNoticeModel
import com.sn.nh.gen.NHTBusMsgRawItem
import com.sn.nh.gen.NHWatchTarget

class NHNoticeBusMsgDataItem(
    var rawItem: NHTBusMsgRawItem,
    var noticeModel: NHNoticeModel,
    var watchTarget: NHWatchTarget,
    var displayItem: NHNoticeDisplayItem,
    var value: String
) {

    /**
     * Each field is rendered with its own toString, separated by semicolons inside a bracketed
     * header; createBy's end-of-match log prints items this way.
     */
    override fun toString(): String {
        return java.lang.StringBuffer().apply {
            append("[ Class: NHNoticeBusMsgDataItem")
                .append("\t")
            append("rawItem:" + this@NHNoticeBusMsgDataItem.rawItem).append(";")
            append("noticeModel:" + this@NHNoticeBusMsgDataItem.noticeModel).append(";")
            append("watchTarget:" + this@NHNoticeBusMsgDataItem.watchTarget).append(";")
            append("displayItem:" + this@NHNoticeBusMsgDataItem.displayItem).append(";")
            append("value:" + this@NHNoticeBusMsgDataItem.value).append(";")
            append(" ]")
        }.toString()
    }
}
