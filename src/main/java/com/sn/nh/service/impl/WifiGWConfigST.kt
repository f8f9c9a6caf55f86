/*
 * Names the stages of Wi-Fi gateway setup, from searching through switching networks to success or
 * failure.
 */
package com.sn.nh.service.impl

enum class WifiGWConfigST {
    Searching,
    SearchSuccess,
    WIFIConfig,
    WIFIConfigSuccess,
    WifiSwitch,
    WifiSwitchSuccess,
    ToBeAdminSuccess,
    Success,
    FailureByWifiNotSwitch
}
