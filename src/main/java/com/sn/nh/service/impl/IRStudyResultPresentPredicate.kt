/*
 * Keeps only non-null mapped pairs so that unmatched results are dropped.
 */
package com.sn.nh.service.impl

import io.reactivex.functions.Predicate

internal object IRStudyResultPresentPredicate : Predicate<Pair<String, String>?> {
    override fun test(t: Pair<String, String>?): Boolean {
        return t != null
    }

}
