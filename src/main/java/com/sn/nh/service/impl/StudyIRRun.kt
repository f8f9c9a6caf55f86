/*
 * Starts watching the IR value after a study request and passes on only a value equal to
 * code.codeIndex. The success and failure handlers then finish the emitter.
 */
package com.sn.nh.service.impl

import com.sn.nh.gen.IrCode
import com.sn.nh.gen.NHReadExpressionModel
import com.sn.nh.gen.OutDevice
import com.sn.nh.model.NHBaseViewModel
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Action
import kotlin.Pair
import java.util.concurrent.TimeUnit

/**
 * Enable study the IR code.
 *
 */
internal class StudyIRRun(val owner: StudyIRSubscribe,
                          val model: NHBaseViewModel,
                          val readExp: NHReadExpressionModel,
                          val irAddress: String,
                          val code: IrCode,
                          val emitter: ObservableEmitter<Pair<String, String>>,
                          val devicePanel: OutDevice,
                          val address: String) : Action {

    override fun run() {
        // Only one watch lives in the shared disposable, so a rerun cancels the earlier one.
        disposable?.run { if (!isDisposed) disposable?.dispose() }
        // The timeout sits after the filter, so non-matching values do not reset it.
        disposable = model.observeValue(readExp, HashMap())
                .map(StudyIRMapResult(this))
                .filter(StudyIRMatchFilter(this))
                .timeout(STUDY_OUT_TIME, TimeUnit.SECONDS)
                .subscribe(StudyIRSuccess(this), StudyIRFailure(this))
    }
}
