/*
 * Two target choices, blank and self, for option classes to use.
 */
package com.example.fuyunjie.test5.echarts

enum class Target
{
    blank,self
}
