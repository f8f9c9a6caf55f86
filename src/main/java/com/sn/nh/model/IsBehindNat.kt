/*
 * Maps NAT status to integer codes: behind 1, none 0, unknown -1.
 */
package com.sn.nh.model

enum class IsBehindNat(val key:Int) {
  behind(1),
  none(0),
  unknown(-1)
}
