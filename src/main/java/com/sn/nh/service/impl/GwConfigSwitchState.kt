/*
 * Enumerates gateway config switch states, from Ready to Complete or OutTime.
 */
package com.sn.nh.service.impl

enum class GwConfigSwitchState {
    Ready,
    DownConfig,
    SearchGw,
    StartHttp,
    NotifyDown,
    Complete,
    OutTime
}
