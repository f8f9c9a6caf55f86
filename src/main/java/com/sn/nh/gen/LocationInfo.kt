/*
 * Groups longitude, latitude and locationStr as three required strings, set together by the only
 * constructor; toString lists them as name:value pairs.
 */
package com.sn.nh.gen

open class LocationInfo {
    /**
     * Coordinates are stored as text, so the constructor does no range or format check on them.
     */
    var longitude: String
    var latitude: String
    var locationStr: String
    //  constructors
    constructor(longitude: String, latitude: String, locationStr: String) {
        this.longitude = longitude
        this.latitude = latitude
        this.locationStr = locationStr
    }
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: LocationInfo").append("\t");
        sb.append("longitude:" + longitude).append(";");
        sb.append("latitude:" + latitude).append(";");
        sb.append("locationStr:" + locationStr).append(";");
        sb.append(" ]");
        return sb.toString();
    }
}
