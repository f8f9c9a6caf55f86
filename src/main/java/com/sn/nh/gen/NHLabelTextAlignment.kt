package com.sn.nh.gen

/**
 * How a blink view lays out its text: one label (singleLabel), or a left and a right label.
 * Renaming a constant changes name and valueOf; reordering changes ordinal.
 */
enum class NHLabelTextAlignment {
    single, // 单标签
    double  // 左右双标签
}
