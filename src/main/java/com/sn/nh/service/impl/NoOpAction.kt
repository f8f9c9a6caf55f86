/*
 * An RxJava Action whose run has no effect and returns Unit.
 */
package com.sn.nh.service.impl

import io.reactivex.functions.Action

private object NoOpAction : Action {
    override fun run() = Unit
}
