/*
 * Finishes a successful study: it emits the matched pair, ends the watch, marks the code studied
 * and the panel unmatched, then queues an IR result report in the database.
 */
package com.sn.nh.service.impl

import com.sn.nh.db.DBReportWait
import com.sn.nh.db.saveToDB
import com.sn.nh.gen.IrCodeData
import com.sn.nh.gen.IrLearnStatus
import com.sn.nh.gen.IrMatchResult
import com.sn.nh.gen.ReportIRCodeResultP
import com.sn.nh.gen.encodeReportIRCodeResultP
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.JsonUtil
import io.reactivex.functions.Consumer
import kotlin.Pair

/**
 * Studying the IR code result is successful.
 *
 */
internal class StudyIRSuccess(private val outer: StudyIRRun) : Consumer<Pair<String, String>> {
    override fun accept(t: Pair<String, String>) {
        outer.emitter.onNext(t)
        outer.emitter.onComplete()
        // After onComplete the stream is over, so the shared watch is released.
        disposable?.dispose()
        disposable = null

        outer.code.status = IrLearnStatus.study
        outer.devicePanel.irMatchResult = IrMatchResult.MatchFail
        // The key joins nid and address, e.g. "n1-0A", and each key is stored once.
        if (!changePanelIds.contains(outer.owner.nid + "-" + outer.address)) {
            changePanelIds.add(outer.owner.nid + "-" + outer.address)
        }
        val configId = nowGateway?.currentConfig?.value?.id.toString()
        // e.g. nid n1, config 7 and address 0A give "n1_7_0A".
        val statusId = outer.owner.nid + "_" + configId + "_" + outer.address
        removeStatus(outer.owner.nid, configId, statusId)

        val data = arrayOf(IrCodeData(outer.address, irMatchResult = IrMatchResult.MatchFail, irCodeList = arrayOf(outer.code)))
        val result = JsonUtil.encodeReportIRCodeResultP(ReportIRCodeResultP(outer.owner.nid, data))

        // The report holds this single code and is stored with the gateway nid and the config id.
        saveToDB(DBReportWait(outer.model.gateway?.nid, DBConstants.ReportType.IRDevice.toString(),
                result.toString(), outer.address, nowGateway?.currentConfig?.value?.id))
    }
}
