/*
 * Consumer of Unit that ignores each value it is given.
 */
package com.sn.nh.service.impl

import io.reactivex.functions.Consumer

private object NoOpUnitConsumer : Consumer<Unit> {
    override fun accept(unit: Unit) = Unit
}
