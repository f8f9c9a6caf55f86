/*
 * Maps the two wireless bands to the integer codes 1 and 2.
 */
package com.sn.nh.model

enum class WirelessMode (val value: Int) {
    G2_4(1),
    G5_8(2)
}
