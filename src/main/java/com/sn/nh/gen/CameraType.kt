/*
 * Declares a single constant, so every non-null CameraType is YingShi.
 */
package com.sn.nh.gen

enum class CameraType {
    YingShi
}
