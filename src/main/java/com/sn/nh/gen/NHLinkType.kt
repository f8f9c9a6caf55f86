package com.sn.nh.gen

/**
 * How a LAN host is linked to the router: Eth is 0 and Wifi is 1 on the wire.
 */
enum class NHLinkType {
    Eth, // 有线
    Wifi // 无线
}
