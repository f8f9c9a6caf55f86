/*
 * Gives each command kind a fixed eight-character oid string.
 */
package com.sn.nh.model

enum class cmdType(val oid: String) {
    state(oid = "00000001"),
    battery(oid ="00000002"),
    delete(oid = "00000003"),
    addr(oid = "00000004"),
    nick(oid = "00000005")
}
