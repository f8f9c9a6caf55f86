/*
 * Two states, Def and Joined; Def comes first, with ordinal zero.
 */
package com.sn.nh.gen

enum class NHAtHomeType {
    Def,
    Joined,
}
