/*
 * Turns raw bus items into a notice message by matching them against the notice models declared in
 * app configurations. createBy takes each raw item through the app configs, then notices with the
 * same address, then watches with the same oid, then each display entry. It records an
 * NHNoticeBusMsgDataItem for every display whose extend and expression accept the item. Each match
 * also writes the config id into the shared messageIconAddrMap as a side effect. The result holds
 * the matched items and, in msgType, the id of the config that produced them.
 */
package com.sn.nh.model

import com.sn.nh.Logger
import com.sn.nh.gen.NHTBusMsgRawItem
import com.sn.nh.manager.messageIconAddrMap
import com.sn.nh.utils.extendToString
import utils.matchValue

class NHNoticeBusMsgData(items: Array<NHNoticeBusMsgDataItem>) :
    NHBaseMessageDataModel() {

    var items: Array<NHNoticeBusMsgDataItem> = items
    /**
     * Computed once from the constructor array; assigning items later does not update it.
     */
    var isEmpty: Boolean = items.size < 1

    companion object {
        /**
         * Returns null when rawDatas is null or nothing matched; otherwise it returns as soon as
         * one app config has matched the current raw item, so later raw items and configs are
         * never examined.
         */
        fun createBy(
            nid: String?,
            rawDatas: Array<NHTBusMsgRawItem>?,
            appConfigs: List<NHAppConfigInfo>?
        ): NHNoticeBusMsgData? {
            rawDatas?.let {
                val sub = mutableListOf<NHNoticeBusMsgDataItem>()
                for (rawData in it) {
                    val mExtendStr = extendToString(rawData.extra)
                    val value = rawData.value?.value
                    // Raw items without a value are skipped; v is what the display expressions are
                    // tested against and what each result item stores.
                    value?.let { v ->
                        var isMatch = false
                        appConfigs?.also {
                            for (appConfig in it) {
                                val notices = appConfig.appModel?.noticeModels
                                if (!notices.isNullOrEmpty()) {
                                    for (notice in notices) {
                                        if (notice.address != rawData.address) {
                                            continue
                                        }
                                        notice.watchList?.also {
                                            for (watch in it) {
                                                if (watch.oid != rawData.oid) {
                                                    continue
                                                }
                                                watch.displayMap?.also {
                                                    for (display in it) {
                                                        val disExtendStr = extendToString(display?.extend)
                                                        // A display without an extend accepts any raw extra;
                                                        // one with an extend needs a non-null raw extra that
                                                        // renders to the same string, e.g. extend "x"
                                                        // matches a raw extra rendering to "x" but not one
                                                        // rendering to "y" or to null.
                                                        if (disExtendStr == null || (mExtendStr != null
                                                                    && mExtendStr == disExtendStr)
                                                        ) {
                                                            if (matchValue(
                                                                    display.expression, v
                                                                )
                                                            ) {
                                                                Logger.d(
                                                                    LOG_TAG,
                                                                    "match an model ${rawData}" +
                                                                            " ${"\n"}" +
                                                                            " ${display}"
                                                                )

                                                                isMatch = true

                                                                display?.iconAddr?.also {
                                                                    it.value?.also {
                                                                        // Key is nid, a dash and the icon address, e.g.
                                                                        // "n1-a"; a null nid gives "null-a" by Kotlin's
                                                                        // nullable string concatenation, and a later match
                                                                        // with the same key overwrites the stored config id.
                                                                        val key = nid + "-" + it
                                                                        messageIconAddrMap[key] =
                                                                            appConfig.id
                                                                    }
                                                                }

                                                                // Each matching display adds its own item, so one
                                                                // raw item can yield several items from one config.
                                                                sub.add(
                                                                    NHNoticeBusMsgDataItem(
                                                                        rawData,
                                                                        notice,
                                                                        watch,
                                                                        display,
                                                                        v
                                                                    )
                                                                )
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }


                                    }
                                    // The first app config with a match decides the message type
                                    if (isMatch) {
                                        val result = NHNoticeBusMsgData(sub.toTypedArray())
                                        result.msgType = appConfig.id
                                        return result
                                    }
                                }

                            }
                        }
                    }
                }
                Logger.d(LOG_TAG, "end match $sub")
                // Reached only when no config returned above, so an empty list yields null rather
                // than an empty message.
                if (sub.size <= 0) {
                    return null
                }
                return NHNoticeBusMsgData(sub.toTypedArray())
            }
            return null
        }
    }

}
