/*
 * Carries the entity code and reactor id for a reactor-detail request; both are non-null, so the
 * constructor needs them and toString never prints null.
 */
package com.sn.nh.gen

/**
 * 获取反应器详情参数类
 */
 @Suppress("unused")
open class GetReactorDetailP(
    /** (*) 实体唯一码 */
    var sn: String,
    /** (*) 反应器id */
    var reactorId: String
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GetReactorDetailP").append("\t")
            .append("sn:" + sn).append(";")
            .append("reactorId:" + reactorId).append(";")
            .append(" ]")
        return sb.toString()
    }
}
