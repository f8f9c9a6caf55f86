/*
 * Replaces the shared result list's contents with each received device array and emits that same
 * list.
 */
package com.sn.nh.service.impl

import com.sn.nh.gen.SimpleDevice
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

private class DeviceListConsumer(
    private val result: ArrayList<SimpleDevice>,
    private val emitter: ObservableEmitter<ArrayList<SimpleDevice>>
) : Consumer<Array<SimpleDevice>> {
    override fun accept(devices: Array<SimpleDevice>) {
        // Clearing first stops earlier arrays from accumulating.
        result.clear()
        result.addAll(devices)
        emitter.onNext(result)
    }
}
