package com.example.fuyunjie.test5.echarts

/*
* 区域填充基准的位置。
*
* 可选值： 'auto' 自动确定原点，'start' '坐标轴起始边界，'end' '坐标轴结束边界。
*
* */

enum class AreaOriginType {
    /**
     * Constant names stay lowercase because the option values are 'auto', 'start' and 'end'.
     */
    auto, start, end
}
