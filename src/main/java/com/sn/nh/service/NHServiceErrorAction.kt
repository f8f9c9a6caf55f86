/*
 * RxJava Action whose run does nothing when invoked.
 */
package com.sn.nh.service

import io.reactivex.functions.Action

internal object NHServiceErrorAction : Action {
    override fun run() {
    }
}
