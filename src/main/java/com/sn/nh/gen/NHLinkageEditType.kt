package com.sn.nh.gen

/**
 * How a linkage value is edited: typed in, picked from options, or fixed. The wire codes are 1, 2
 * and 3 (see decodeNHLinkageEditType).
 */
enum class NHLinkageEditType {
    input, // 输入
    select, // 选择
    fix // 固定
}
