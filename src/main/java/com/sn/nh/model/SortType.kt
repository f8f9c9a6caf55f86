package com.sn.nh.model

/**
 * 上传拖动排序的类型
 */
enum class SortType{
    /**
     * 表示设备排序
     */
    Device,
    /**
     * 表示情景排序
     */
    Scene
}
