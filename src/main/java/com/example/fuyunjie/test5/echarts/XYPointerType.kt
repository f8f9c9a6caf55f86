/*
 * Axis pointer choices: a line or a shadow.
 */
package com.example.fuyunjie.test5.echarts

enum class XYPointerType
{
    line , shadow
}
