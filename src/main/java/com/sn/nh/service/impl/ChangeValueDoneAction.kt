/*
 * The completion callback of the study-start write starts the result-waiting step. It builds a
 * StudyIRRun from the values captured at construction and runs it at once on the completing
 * thread, passing along the same emitter that the study stream feeds.
 */
package com.sn.nh.service.impl

import com.sn.nh.gen.IrCode
import com.sn.nh.gen.NHReadExpressionModel
import com.sn.nh.gen.OutDevice
import com.sn.nh.model.NHBaseViewModel
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Action
import kotlin.Pair

/**
 * Once the study-start write is done, waits for the study result (StudyIRRun) of the model's
 * gateway.
 */
internal class ChangeValueDoneAction(private val owner: StartIRStudySubscriber,
                                     private val model: NHBaseViewModel,
                                     private val readExp: NHReadExpressionModel,
                                     private val irAddress: String,
                                     private val code: IrCode,
                                     private val emitter: ObservableEmitter<Pair<String, String>>,
                                     private val devicePanel: OutDevice,
                                     private val address: String) : Action {

    override fun run() {
        // A missing gateway passes a null nid into StudyIRSubscribe rather than failing here.
        StudyIRRun(StudyIRSubscribe(model.gateway?.nid), model, readExp, irAddress, code, emitter, devicePanel, address).run()
    }
}
