/*
 * Handles each IR code found by the search by writing it to the gateway at the resolved IR address
 * and reporting progress. Write failures go to SearchIRCodeError, which counts them in this
 * instance's errorCount and may set isStop.
 */
package com.sn.nh.service.impl

import cn.telnevio.remote.service.search.SearchService
import cn.telnevio.remote.util.ByteUtil
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.model.NHChangeValueParam
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.gatewayViewModel
import io.reactivex.ObservableEmitter
import kotlin.Pair
import kotlin.jvm.internal.Ref

/**
 * Writes each searched IR code to the device and emits Pair<index, total> as progress.
 *
 */
internal class SearchIRCodeOperate(val owner: SearchIRCodeSubscribe,
                                   val irAddress: Ref.ObjectRef<String>,
                                   var errorCount: Int,
                                   val totalCount: Int,
                                   var isStop: Boolean,
                                   val emitter: ObservableEmitter<Pair<Int, Int>>) : SearchService.SearchOperate {


    override fun operate(data: ByteArray) {
        // Next 1-based position, e.g. searchIndex 0 gives index 1.
        val index = searchService.searchIndex + 1
        val irCode = ByteUtil.byte2Hex(data)
        val changeParam = NHChangeValueParam()
        changeParam.eventSequence = arrayOf(NHControlPointModel(NHCPActionType.write,
                irAddress.element, DBConstants.OPID_ARC_IR_CODE, value = irCode))
        // The write is not waited on, and with a null nid no write happens.
        owner.nid?.let { gatewayViewModel(it) }?.changeValue(changeParam, HashMap())?.subscribe(SearchIRCodeDone,
                SearchIRCodeError(this), SearchIRCodeNoop)
        // Progress is emitted before the write result arrives, so it counts codes sent.
        emitter.onNext(Pair(index, totalCount))
        searchService.searchIndex = index
    }

}
