package com.sn.nh.ipc

/**
 * Simple Ct Camera Movement Enums
 */
enum class CamPTZDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    /**
     * STOP halts movement rather than naming a direction.
     */
    STOP
}
