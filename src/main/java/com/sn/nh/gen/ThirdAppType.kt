/*
 * Enumerates four third-party apps; declaration order fixes each constant's ordinal.
 */
package com.sn.nh.gen

enum class ThirdAppType {
    Baidu,WeChat,QQ,WeiBo,
}
