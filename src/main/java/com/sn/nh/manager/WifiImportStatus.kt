package com.sn.nh.manager

/**
 * Reordering these constants changes their ordinal values and compareTo results.
 */
enum class WifiImportStatus {
    Notified, // 未处理
    Loading, // 加载中
    LoadingSuccess,// 开始加载成功,等待跟云平台校验
    LoadingSource,// AP接收配置信息中
    LoadingSourceSuccess, // AP接收配置信息成功
    Success,
    Failure,
    NoneData // 无数据
}
