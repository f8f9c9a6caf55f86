package com.example.fuyunjie.test5.echarts

// echart中xy轴的类型
enum class EchartsType {
    /**
     * Names stay lowercase to match the axis type strings ECharts expects.
     */
    value,// 数值轴，适用于连续数据。
    category, // 类目轴，适用于离散的类目数据，为该类型时必须通过 data 设置类目数据。
    time, // 时间轴，适用于连续的时序数据，与数值轴相比时间轴带有时间的格式化，在刻度计算上也有所不同
    log //对数轴。适用于对数数据。
}
