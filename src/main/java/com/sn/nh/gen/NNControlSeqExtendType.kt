package com.sn.nh.gen

/// 时序扩展类型
enum class NNControlSeqExtendType {
    /**
     * Constant order sets the ordinal: infrared is 0, filter is 1.
     */
    infrared, // 红外
    filter // 过滤
}
