package com.sn.nh.gen

/**
 * NHOnlineStatus的状态枚举
 */
enum class NHOnlineStatus{
    ///失联
    Offline,
    ///在线
    Online
}
