package com.sn.nh.gen

/**
 * 操作类型
 */
enum class NHCPActionType {
    /**
     * 写
     */
    write,

    /**
     * 暂停
     */
    pause,

    /**
     * 读
     */
    read,

    /**
     * SIP指令
     */
    sipCmd
}
