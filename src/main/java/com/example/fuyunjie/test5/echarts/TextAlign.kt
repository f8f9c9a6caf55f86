/*
 * Horizontal text alignment choices: left, center or right.
 */
package com.example.fuyunjie.test5.echarts

enum class TextAlign
{
    left,center,right
}
