/*
 * A two-value choice between wait and noWait, in that order.
 */
package com.sn.nh.gen

enum class LinkageWait {
    wait,
    noWait,
}
