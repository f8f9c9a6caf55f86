/*
 * Carries a device sn plus a device serial and its validation code, all nullable. toString prints
 * every field, the validation code included, as name:value; inside brackets.
 */
package com.sn.nh.gen

open class AddYSDeviceP(
     var sn: String? = null,// 设备唯一号
     var deviceSerial: String? = null, // 萤石设备序列号
     var validateCode: String? = null // 萤石设备校验码
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: AddYSDeviceP").append("\t")
        sb.append("sn:" + sn).append(";")
        sb.append("deviceSerial:" + deviceSerial).append(";")
        sb.append("validateCode:" + validateCode).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
