/*
 * Line position choices: start, middle and end, the same names NameLocation uses.
 */
package com.example.fuyunjie.test5.echarts

enum class LineType
{
    start , middle , end
}
