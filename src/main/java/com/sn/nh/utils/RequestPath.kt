/*
 * Two-valued enum, Local or Remote, with no properties or methods of its own.
 */
package com.sn.nh.utils

enum class RequestPath{
    Local,
    Remote
}
