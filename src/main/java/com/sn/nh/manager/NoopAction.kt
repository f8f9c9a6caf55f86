/*
 * An Action that does nothing, for callers that need a completion callback.
 */
package com.sn.nh.manager

import io.reactivex.functions.Action

internal object NoopAction : Action {
    override fun run() {
    }
}
