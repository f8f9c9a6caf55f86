/*
 * Carries one gateway sn for a config request; an empty instance prints as [ Class:
 * GetCfgP<tab>sn:null; ].
 */
package com.sn.nh.gen

/**
 * 获取小程序配置
 */
open class GetCfgP(
        /* 网关sn */
        var sn: String? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetCfgP").append("\t")
        sb.append("sn:" + sn).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
