/*
 * Carries the app name and the system version string for an app version lookup, and toString
 * prints both after a class tag, in that order.
 */
package com.sn.nh.gen

/**
 * 　获取App版本信息
 */
open class GetAppVersionInfoP(
        /* App名称(区分大小写 mApp) */
        var name: String? = null, /* 具体系统版本(区分大小写 iPhone10,2、12.1.4、HUAWEI EML-AL00) */
        var sv: String? = null) {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetAppVersionInfoP").append("\t")
        sb.append("name:" + name).append(";")
        sb.append("sv:" + sv).append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
