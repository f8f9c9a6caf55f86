/*
 * Vertical text alignment choices: top, middle or bottom.
 */
package com.example.fuyunjie.test5.echarts

enum class TextVerticalAlign
{
    top,middle,bottom
}
