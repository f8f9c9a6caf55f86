package com.sn.nh.service.impl

import io.reactivex.functions.Predicate
import kotlin.Pair

/**
 * Passes only study results that StudyResultMapper matched to a device address.
 */
internal object StudyResultFilter : Predicate<Pair<String, String>> {
    override fun test(t: Pair<String, String>): Boolean {
        return t.first.isNotEmpty()
    }
}
