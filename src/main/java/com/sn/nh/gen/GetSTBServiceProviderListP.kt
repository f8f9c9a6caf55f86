/*
 * Carries an optional city id for fetching set-top-box service providers; toString prints
 * cityId:null; when it is unset.
 */
package com.sn.nh.gen

/**
 * 获取机顶盒品牌列表请求参数
 */
 @Suppress("unused")
 open class GetSTBServiceProviderListP(
     /** (&) 城市Id */
     var cityId: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetSTBServiceProviderListP").append("\t")
                .append("cityId:" + cityId).append(";")
                .append(" ]")
        return sb.toString()
    }
}
