/*
 * Success consumer that ignores its Unit value and takes no action.
 */
package com.sn.nh.service.impl

import io.reactivex.functions.Consumer

internal object SetIRCodeDone : Consumer<Unit> {
    override fun accept(t: Unit) {
    }
}
