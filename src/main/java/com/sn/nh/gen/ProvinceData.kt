/*
 * Holds one province from a province list: its NHLabelText label, its provinceId and its array of
 * CityData cities, all nullable.
 */
package com.sn.nh.gen

/**
 * 省份列表返回信息
 */
open class ProvinceData(
        /**
         * province
         */
        var province: NHLabelText? = null,

        /**
         * provinceId
         */
        var provinceId: String? = null,

        /**
         * citys
         */
        var citys: Array<CityData>? = null

) {
    /**
     * Nulls print as the word null, and citys is appended as the array object itself, so the text
     * does not list the CityData entries.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: ProvinceData").append("\t")
        sb.append("province:").append(province).append(";")
        sb.append("provinceId:").append(provinceId).append(";")
        sb.append("citys:").append(citys).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
