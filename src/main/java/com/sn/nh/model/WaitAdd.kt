package com.sn.nh.model

/**
 * 插到网关上 发现的或者被删除了的设备 统一的枚举类
 */
enum class WaitAdd{
    /**
     * Reordering these entries changes their ordinal values.
     */
    AlreadyAdd,
    WaitAdd,
    FailAdd
}
