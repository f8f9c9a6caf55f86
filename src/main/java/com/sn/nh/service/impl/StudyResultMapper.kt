package com.sn.nh.service.impl

import com.sn.nh.model.NHBaseViewModel
import io.reactivex.functions.Function
import kotlin.Pair
import utils.ResultRead

/**
 * Maps a study read result to (addr, value) as IRStudyResultMapper does; a result that matches no
 * device under irAddress maps to ("", value), which StudyResultFilter drops.
 */
internal class StudyResultMapper(model: NHBaseViewModel,
                                 irAddress: String?,
                                 address: String?) : Function<ResultRead, Pair<String, String>> {

    private val mapper = IRStudyResultMapper(model, irAddress, address)

    override fun apply(result: ResultRead): Pair<String, String> {
        return mapper.apply(result) ?: Pair("", result.toStr())
    }
}
