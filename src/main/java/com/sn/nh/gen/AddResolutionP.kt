/*
 * Carries a device sn and a resolution platform type, both nullable. toString prints each field as
 * name:value; and shows a null as null.
 */
package com.sn.nh.gen

open class AddResolutionP(
     var sn: String? = null,// 设备唯一号
     var resolutionType: String? = null // 添加分辨平台类型
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: AddResolutionP").append("\t")
        sb.append("sn:" + sn).append(";")
        sb.append("resolutionType:" + resolutionType).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
