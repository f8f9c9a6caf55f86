/*
 * Name placement choices: at the start, in the middle or at the end.
 */
package com.example.fuyunjie.test5.echarts

enum class NameLocation
{
    start, middle, end
}
