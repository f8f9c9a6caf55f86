package com.sn.nh.service.impl

import io.reactivex.functions.Function
import kotlin.Pair
import utils.ResultRead

/**
 * Maps a read result to Pair<IR address, value string>.
 *
 */
internal class StudyIRMapResult(private val owner: StudyIRRun) : Function<ResultRead, Pair<String, String>> {
    override fun apply(t: ResultRead?): Pair<String, String> {
        // A null result throws here, and the error reaches the subscriber's error handler.
        return Pair(owner.irAddress, t!!.toStr())
    }
}
