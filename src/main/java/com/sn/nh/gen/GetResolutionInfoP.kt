/*
 * Holds the entity code plus width, height, size and client type for a resolution lookup; all five
 * are nullable strings, so no numeric check or parsing happens here.
 */
package com.sn.nh.gen

/**
 * 获取分辨率信息参数类
 */
 @Suppress("unused")
public open class GetResolutionInfoP(
    /** (*) 实体唯一码 */
    var sn: String? = null,
    var width: String? = null,
    var height: String? = null,
    var size: String? = null,
    var clientType: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        // Each field becomes name:value; in declaration order, so an unset width prints as
        // width:null;.
        sb.append("[ Class: GetResolutionInfoP").append("\t")
                .append("sn:" + sn).append(";")
                .append("width:" + width).append(";")
                .append("height:" + height).append(";")
                .append("size:" + size).append(";")
                .append("clientType:" + clientType).append(";")
                .append(" ]")
        return sb.toString()
    }
}
