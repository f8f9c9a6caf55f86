/*
 * Font weight choices for chart text: normal, bold, bolder or lighter.
 */
package com.example.fuyunjie.test5.echarts

enum class FontWeight
{
    normal, bold, bolder, lighter
}
