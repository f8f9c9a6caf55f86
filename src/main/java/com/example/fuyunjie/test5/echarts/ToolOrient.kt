/*
 * Orientation choices for tool layout: horizontal or vertical.
 */
package com.example.fuyunjie.test5.echarts

enum class ToolOrient
{
    horizontal ,vertical
}
