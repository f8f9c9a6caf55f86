/*
 * Bundles the type, city, provider and brand IDs for an IR small-appliance data query, all as
 * optional strings.
 */
package com.sn.nh.gen

/**
 * 获取Irhm小家电数据
 */
open class GetHmIRDataP(/* 设备类型ID */
        var typeId: String? = null, /* 城市id */
        var cityId: String? = null, /* 供应商id */
        var spId: String? = null, /* 品牌id */
        var brandId: String? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        // Fields print in constructor order, so an empty instance yields
        // typeId:null;cityId:null;spId:null;brandId:null;.
        sb.append("[ Class: GetHmIRDataP").append("\t")
        sb.append("typeId:" + typeId).append(";")
        sb.append("cityId:" + cityId).append(";")
        sb.append("spId:" + spId).append(";")
        sb.append("brandId:" + brandId).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
