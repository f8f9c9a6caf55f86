/*
 * Collects filters for listing virtual remote-control brands: an IR device type plus brand,
 * province, city and service-provider ids, all nullable and defaulting to null, so a caller sets
 * only the ones it uses.
 */
package com.sn.nh.gen

/**
 * 获取虚拟遥控品牌列表参数类
 */
 @Suppress("unused")
open class GetRemoteControlListP(
    /** (*) 红外设备类型 */
    var irDeviceType: IRType? = null,
    /** (&) 品牌id */
    var irBrandId: String? = null,
    /** (&)省id */
    var provinceId: String? = null,
    /** (&)市id */
    var cityId: String? = null,
    /** (&)服务商 */
    var serviceProvider: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        // Fields print in declaration order; irDeviceType is rendered through IRType's own
        // toString, and any unset field shows as null.
        sb.append("[ Class: GetRemoteControlListP").append("\t")
            .append("irDeviceType:" + irDeviceType).append(";")
            .append("irBrandId:" + irBrandId).append(";")
            .append("provinceId:" + provinceId).append(";")
            .append("cityId:" + cityId).append(";")
            .append("serviceProvider:" + serviceProvider).append(";")
            .append(" ]")
        return sb.toString()
    }
}
