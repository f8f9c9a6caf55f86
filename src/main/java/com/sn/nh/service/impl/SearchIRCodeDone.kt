/*
 * Ignores each successful IR code write; SearchIRCodeError handles the failures.
 */
package com.sn.nh.service.impl

import io.reactivex.functions.Consumer

internal object SearchIRCodeDone : Consumer<Unit> {
    override fun accept(t: Unit) {
    }
}
