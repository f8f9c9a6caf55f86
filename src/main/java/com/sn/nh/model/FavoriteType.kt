/*
 * Enumerates the four favorite categories: dev, scene, linkage and timer.
 */
package com.sn.nh.model

enum class FavoriteType {
    dev, scene, linkage, timer
}
