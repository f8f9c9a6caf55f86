/*
 * Lists the broad device categories, with Other for everything else.
 */
package com.sn.nh.manager

enum class DevTypeEnum{
    Light,
    IR,
    Curtain,
    Panel,
    Other
}
