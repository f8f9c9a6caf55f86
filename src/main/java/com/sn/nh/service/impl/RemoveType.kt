/*
 * Names three removal choices: OneMonth, ThreeMonth and All.
 */
package com.sn.nh.service.impl

enum class RemoveType {
    OneMonth,
    ThreeMonth,
    All
}
