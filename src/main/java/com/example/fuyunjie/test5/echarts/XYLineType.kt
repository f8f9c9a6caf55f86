/*
 * Line dash choices: solid, dashed or dotted, used by LineStyle and XYLineStyle.
 */
package com.example.fuyunjie.test5.echarts

enum class XYLineType
{
    solid , dashed, dotted
}
