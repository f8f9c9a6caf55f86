/*
 * A completion action that does nothing when an IR code write finishes.
 */
package com.sn.nh.service.impl

import io.reactivex.functions.Action

internal object SearchIRCodeNoop : Action {
    override fun run() {

    }
}
