/*
 * Six model kinds, from air to power, in a fixed declaration order.
 */
package com.sn.nh.gen

enum class ModelTypeId {
    air,
    tv,
    player,
    music,
    projector,
    power,
}
