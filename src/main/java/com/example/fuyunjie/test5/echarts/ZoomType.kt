/*
 * Declares two zoom modes whose constant names are lowercase, so name() returns them exactly as
 * written.
 */
package com.example.fuyunjie.test5.echarts

enum class ZoomType {
    inside,
    slider
}
