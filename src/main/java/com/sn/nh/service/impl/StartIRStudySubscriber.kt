/*
 * Starts one IR learning step and reports back through an Observable. It takes the target address,
 * opid and value from the control sequence's JSON extension and finds the matching device panel
 * and IR code in the current gateway config. It then writes that code's codeIndex to the IR
 * emitter at the study opid. A read expression for the study result is built first and passed,
 * with the emitter, to the write's completion action. A missing nid or sequence, or no matching
 * code, ends the stream with an error.
 */
package com.sn.nh.service.impl

import android.annotation.SuppressLint
import com.sn.nh.R
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHCPValueType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHControlSeqExtend
import com.sn.nh.gen.NHReadExpressionModel
import com.sn.nh.gen.NNControlSeqExtendType
import com.sn.nh.model.NHChangeValueParam
import com.sn.nh.service.NHService
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.NHError
import com.sn.nh.utils.gatewayViewModel

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import org.json.JSONObject

internal class StartIRStudySubscriber (
        private val service: NHService,
        private val nid: String?,
        private val clickSeq: Array<NHControlPointModel>?,
        private val value: String?
) : ObservableOnSubscribe<Pair<String, String>> {
    /**
     * The subscription returned by changeValue is not kept.
     */
    @SuppressLint("CheckResult")
    override fun subscribe(emitter: ObservableEmitter<Pair<String, String>>) {
        nid?.let { mNid ->
            clickSeq?.let { mClickSeq ->
                //发射源头属性
                val irAddress = mClickSeq.firstOrNull()?.address//更新源头发射地址
                val extend = mClickSeq.toJSON()
                val address = if (extend.has(ADDRESS_ID)) extend.getString(ADDRESS_ID) else null//更新源头设备地址
                val opid = if (extend.has(OPID_ID)) extend.getString(OPID_ID) else null
                // A value given to the constructor overrides the value in the extension.
                val idx = this.value ?: if (extend.has(VALUE_ID)) extend.getString(VALUE_ID) else null

                // Finds the first device in the current config whose addr equals the extracted
                // address.
                val devicePanel = nowGateway?.currentConfig?.value?.appModel?.device?.firstOrNull { it.addr != null && it.addr.equals(address) }

                // Needs both opid and idx to match one entry, so an entry with the right opid but
                // another value is skipped.
                val irCode = devicePanel?.irCodeList?.filter { it.opid != null && it.opid.equals(opid) }?.firstOrNull { it.value != null && it.value.equals(idx) }

                // All three values are needed by the write and the later read. The return stops
                // any work after onError.
                if (irCode == null || address == null || irAddress == null) {
                    emitter.onError(NHError("Not Find irCodeList"))
                    return
                }

                val model = NHChangeValueParam()

                // The read point queries the study opid on the emitter with a study-result flag of
                // "1", under the expression name r0.
                val readCPData = JSONObject()
                readCPData.put(DBConstants.OID_STUDY_RESULT, "1")
                val readExtend = NHControlSeqExtend(NNControlSeqExtendType.infrared, arrayOf(readCPData))//1 为开启学习
                val readCPs = arrayOf(NHControlPointModel(NHCPActionType.read, irAddress, DBConstants.OPID_ARC_STUDY, readExtend, valueType = NHCPValueType.string))
                val readModel = NHReadExpressionModel(readCPs, "r0")

                val studyCode = irCode.codeIndex //学习

                val writeActionType = NHCPActionType.write


                val mViewModel = gatewayViewModel(mNid)

                // The write is the only step in the event sequence.
                val writeCPs = arrayOf(NHControlPointModel(writeActionType, irAddress, DBConstants.OPID_ARC_STUDY, value = studyCode))
                model.eventSequence = writeCPs
                val errorMap = HashMap<String, String>()
                // Write failures go to the error consumer with the emitter. On completion, the
                // done action gets the read model, IR code, panel and both addresses together with
                // the emitter.
                mViewModel.changeValue(model, errorMap).subscribe(
                        ChangeValueDoneConsumer,
                        ChangeValueErrorConsumer(emitter),
                        ChangeValueDoneAction(this, mViewModel, readModel, irAddress, irCode, emitter, devicePanel, address))
            }
                    ?: emitter.onError(NHError(service.getString(R.string.error_param_null)))
        }
                ?: emitter.onError(NHError(service.getString(R.string.error_param_null)))
    }
}
