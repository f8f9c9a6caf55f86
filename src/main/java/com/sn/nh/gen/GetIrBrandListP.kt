/*
 * Selects an IRType for an IR brand query; toString appends that value, or null, after the class
 * tag.
 */
package com.sn.nh.gen

/**
 * 红外类控制设备扩展 查询品牌
 */
open class GetIrBrandListP(/* 设备类型[空调](see和nh.gen.IRType对应) */
        var irDeviceType: IRType? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetIrBrandListP").append("\t")
        sb.append("irDeviceType:" + irDeviceType).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
