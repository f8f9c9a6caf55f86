/*
 * Lists the water-heater remote buttons with an IRWaterHeatKey and a label resource; getValue
 * returns the first entry whose irKey.key equals the string, or null.
 */
package com.sn.nh.utils.def

import com.sn.nh.R
import com.sn.nh.model.IRWaterHeatKey

enum class RCWaterHeatMode(val irKey: IRWaterHeatKey, val nameRes: Int) {
    power(IRWaterHeatKey.POWER, R.string.rc_power),
    tempDown(IRWaterHeatKey.TEMP_DOWN, R.string.rc_temp_down),
    tempUp(IRWaterHeatKey.TEMP_UP, R.string.rc_temp_up),
    set(IRWaterHeatKey.SET, R.string.rc_set),;

    companion object {
        fun getValue(key: String?): RCWaterHeatMode? {
            return values().firstOrNull { it.irKey.key == key }
        }
    }
}
