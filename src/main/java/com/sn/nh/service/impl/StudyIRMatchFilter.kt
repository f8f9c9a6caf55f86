package com.sn.nh.service.impl

import io.reactivex.functions.Predicate
import kotlin.Pair

/**
 * Passes only results whose value equals the code index.
 *
 */
internal class StudyIRMatchFilter(private val owner: StudyIRRun) : Predicate<Pair<String, String>> {
    override fun test(t: Pair<String, String>?): Boolean {
        // Non-matching values are dropped, so only a matching read ends the wait.
        return t != null && t.second != null && t.second == owner.code.codeIndex
    }
}
