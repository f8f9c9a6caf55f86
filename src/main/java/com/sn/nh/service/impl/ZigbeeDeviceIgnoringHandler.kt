/*
 * Function over a device array that ignores its input and returns Unit.
 */
package com.sn.nh.service.impl

import com.sn.nh.gen.SimpleDevice

private object ZigbeeDeviceIgnoringHandler : (Array<SimpleDevice>) -> Unit {
    override fun invoke(devices: Array<SimpleDevice>) = Unit
}
