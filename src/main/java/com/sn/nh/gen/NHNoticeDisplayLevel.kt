/*
 * Severity levels for a displayed notice, declared as normal, warn, alert.
 */
package com.sn.nh.gen

/**
 * NHNoticeDisplayLevel的状态枚举
 */
enum class NHNoticeDisplayLevel{
    normal,
    warn,
    alert
}
