/*
 * Describes one AP; apName falls back to apAddress, and isEqual matches on apAddress only, giving
 * false when either address is null.
 */
package com.sn.nh.model

class ApModel {

    var apAddress: String? = null
    var apName: String? = null
        get() = field ?: run { apAddress }
    var mac: String? = null
    var apOpen: Boolean? = null
    var ip: String? = null
    var wireIndex: WirelessIndex? = null

    fun isEqual(model: ApModel?): Boolean {
        return model != null && apAddress != null && apAddress.equals(model.apAddress)
    }
}
