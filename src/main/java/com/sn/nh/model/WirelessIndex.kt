/*
 * Numbers the two SSID slots as 1 and 2 through value.
 */
package com.sn.nh.model

enum class WirelessIndex (val value: Int) {
    SSID1(1), SSID2(2)
}
