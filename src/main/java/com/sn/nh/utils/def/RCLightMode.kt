/*
 * Light remote with a single power entry, labelled by rc_switch rather than rc_power, which
 * getValue maps back from its key string or returns null.
 */
package com.sn.nh.utils.def

import com.sn.nh.R
import com.sn.nh.model.IRLightKey

enum class RCLightMode(val irKey: IRLightKey, val nameRes: Int) {
    //         开/关
    power(IRLightKey.POWER, R.string.rc_switch),;

    companion object {
        fun getValue(key: String?): RCLightMode? {
            return values().firstOrNull {
                it.irKey.key == key
            }
        }
    }
}
