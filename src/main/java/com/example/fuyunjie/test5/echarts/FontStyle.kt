/*
 * Font style choices for chart text: normal, italic or oblique.
 */
package com.example.fuyunjie.test5.echarts

enum class FontStyle
{
    normal, italic, oblique
}
