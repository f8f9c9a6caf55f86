/*
 * Links an NHLabelText city label to a cityId string, both optional and printed as name:value
 * pairs.
 */
package com.sn.nh.gen

open class CityData( 
var city: NHLabelText? = null, 
var cityId: String? = null
) { 

override fun toString(): String { 
        val sb = StringBuffer()
        sb.append("[ Class: CityData").append("\t")
        // The label is printed through NHLabelText's own toString, or as "null" when absent.
        sb.append("city:" + city).append(";")
        sb.append("cityId:" + cityId).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
