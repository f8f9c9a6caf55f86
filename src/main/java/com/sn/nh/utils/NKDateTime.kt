/*
 * Wraps a date parsed from the pattern below, whose Z needs a numeric offset such as +0800.
 */
package com.sn.nh.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.SimpleTimeZone
import java.util.TimeZone

public class NKDateTime private constructor(dateStr :String, timeZone: SimpleTimeZone? = null){

    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

    var date: Date

    var timeZone: TimeZone? = null

    init{
        this.timeZone = TimeZone.getDefault()
        // Text that does not match the pattern makes parse throw.
        date = sdf.parse(dateStr)
        // parseNKDate never passes a zone, so it stays the default.
        timeZone?.let{
            this.timeZone = timeZone
        }
    }

    public companion object{
        public fun parseNKDate(date: String?): NKDateTime?{
            date?.let {
                return NKDateTime(it)
            }
            return null
        }
    }

    override fun toString(): String {
        return sdf.format(date)
    }

    /**
     * Sets the zone on the shared formatter, so later toString calls use this zone too.
     */
    public fun toShowString(): String{
        sdf.timeZone = timeZone
        return sdf.format(date)
    }

}
