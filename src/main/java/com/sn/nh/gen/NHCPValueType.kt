package com.sn.nh.gen

/**
 * 值类型
 */
enum class NHCPValueType {
    /**
     * 整型
     */
    integer,

    /**
     * 字符串
     */
    string,

    /**
     * rgb 颜色
     */
    rgb,

    /**
     * 数组
     */
    array,

    /**
     * 单位日期
     */
    time,

    /**
     * 浮点
     */
    floatType
}
