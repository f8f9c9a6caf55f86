/*
 * Legend layout choices: a plain legend or a scroll legend.
 */
package com.example.fuyunjie.test5.echarts

enum class LegendType
{
    plain, scroll
}
