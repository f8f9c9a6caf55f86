/*
 * Axis placement choices: top or bottom.
 */
package com.example.fuyunjie.test5.echarts

enum class XPosition
{
    top , bottom
}
