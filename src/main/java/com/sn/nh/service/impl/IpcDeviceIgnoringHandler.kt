/*
 * Function over a device array that does nothing with it and returns Unit.
 */
package com.sn.nh.service.impl

import com.sn.nh.gen.SimpleDevice

private object IpcDeviceIgnoringHandler : (Array<SimpleDevice>) -> Unit {
    override fun invoke(devices: Array<SimpleDevice>) = Unit
}
