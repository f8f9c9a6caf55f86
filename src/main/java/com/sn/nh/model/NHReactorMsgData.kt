/*
 * Builds a reactor message from the first app config whose reactor models contain a template with
 * the raw message's reactorId. That template becomes tempModel and the config id becomes msgType.
 * The template's display icon address is recorded in the shared messageIconAddrMap under nid, a
 * dash and the address.
 */
package com.sn.nh.model

import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.gen.NHReactorMsgModel
import com.sn.nh.gen.NHReactorMsgRawData
import com.sn.nh.manager.messageIconAddrMap

class NHReactorMsgData(rawData: NHReactorMsgRawData, tempModel: NHReactorMsgModel) :
    NHBaseMessageDataModel() {

    val rawData: NHReactorMsgRawData = rawData
    val tempModel: NHReactorMsgModel = tempModel

    companion object {
        fun createBy(
            nid: String?,
            rawData: NHReactorMsgRawData?,
            appInfos: List<NHAppConfigInfo>?
        ): NHReactorMsgData? {
            var tempModel: NHReactorMsgModel? = null
            var appId: NHAppConfigType? = null
            appInfos?.let {
                for (appInfo in it) {
                    val reactorModels = appInfo?.appModel?.reactorModels
                    if (reactorModels != null) {
                        for (reactorTemp in reactorModels) {
                            if (reactorTemp.id == rawData?.message?.reactorId) {
                                reactorTemp.display?.iconAddr?.also {
                                    it.value?.also {
                                        val key = nid + "-" + it
                                        messageIconAddrMap[key] =
                                            appInfo.id
                                    }
                                }

                                tempModel = reactorTemp
                                appId = appInfo.id
                                break
                            }
                        }
                    }
                    // The break above only leaves the template loop; this check stops the outer
                    // loop so the first matching config is kept.
                    if (tempModel != null) {
                        break
                    }
                }
            }
            if (rawData == null || tempModel == null) {
                return null
            }

            // The !! is needed because tempModel is assigned inside the let lambda, which blocks
            // smart casting; the check above ensures it is non-null.
            val result = NHReactorMsgData(rawData, tempModel!!)
            result.msgType = appId
            return result
        }

    }

}
